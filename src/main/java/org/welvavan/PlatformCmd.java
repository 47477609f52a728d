/*
 * The args are never checked against cmd when they are set, so a mismatch only shows up when the
 * command runs.
 */
package org.welvavan;

import java.util.ArrayList;

/**
 * A command that PlatformHandler posts to itself and runs on the manager in handleMessage.
 */
class PlatformCmd {
	PlatformSDKManager manager;
	PlatformCmdId cmd;
	ArrayList<Object> args;
}
