package cn.uc.gamesdk;

/*
 * Stand-in for the UC game SDK (sign-in and billing), which no registry serves.
 */
public enum UCLoginFaceType {
	USE_WIDGET,
}
