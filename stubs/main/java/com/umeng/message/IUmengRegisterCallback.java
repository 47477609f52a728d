package com.umeng.message;

/*
 * Stand-in for UMeng push, which no registry serves.
 */
public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
