// Stand-in for afinal's AjaxCallBack (the afinal library is not served by a registry):
// what FinalHttp reports, always on the main thread. Callers override the steps they need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count: the reply's size in bytes (-1 when unknown); current: bytes read so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status of a failed reply, or 0 when no reply came (strMsg says why). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
