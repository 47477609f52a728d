/*
 * Names each command PlatformHandler queues and then dispatches to the manager.
 */
package org.welvavan;

enum PlatformCmdId {
	AccountLogin,
	SwitchAccount,
	InstallPackage,
	EnterCenter,
	EnterAccountManager,
	AysnBuy,
	OpenURL,
	SubmitExtendData,
	QueryExit,
}
