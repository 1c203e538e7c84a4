// Part of the stand-in for the channel SDK (see OutFace).
package fly.fish.aidl;

public interface CallBackListener {
	void callback(int code, boolean isHasExitBox);
}
