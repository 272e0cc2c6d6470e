/*
 * Runs a network request for a child fragment and routes its outcome to overridable hooks:
 * logResponse receives successful data, and showError receives a url, a message and a code.
 * requestApi checks connectivity, subscribes on an IO thread, delivers results on the main thread
 * and registers the observer with the host BaseActivity's disposables. Responses are expected as
 * JSON with msgCode, msgContent and result, except plain text at urls ending in .txt. Callbacks
 * are skipped once the fragment is detached, and the host activity must be a BaseActivity with a
 * saved source url.
 */
package health.care.mama.baby

import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import health.care.mama.baby.network.ApiClient
import health.care.mama.baby.utils.NetworkUtils
import health.care.mama.baby.utils.PrefsHelper
import java.io.IOException
import org.json.JSONObject

open class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * Get error code api, should override fun at child fragment
     * @param url: String value
     * @param errorMessage: String value
     * @param errorCode: Int value
     */
    open fun showError(url: String, errorMessage: String, errorCode: Int) {
        // The default only forwards to NetworkUtils.logMessage, whose body is empty, so a child
        // fragment must override this for errors to reach the user.
        NetworkUtils.logMessage("getError code : $errorCode")
        NetworkUtils.logMessage("getError url : $url")
        NetworkUtils.logMessage("getError errorMessage : $errorMessage")
    }

    /**
     * Get result api, should override fun at child fragment
     * @param url: String value
     * @param data: String value
     */
    open fun logResponse(url: String, data: String) {
        NetworkUtils.logMessage("url : $url")
        NetworkUtils.logMessage("data : $data")
    }

    /**
     * Handle request api
     * @param apiCall: Observable<Response<ResponseBody>> is api request
     * @param isShowError: Boolean true to pass the saved source url to handleUrl before the request
     */
    fun requestApi(apiCall: Observable<Response<ResponseBody>>, isShowError: Boolean) {
        // handleUrl runs before the connectivity check, so it fires even when no request is sent;
        // the !! throws if no source url is saved.
        if (isShowError) {
            handleUrl(PrefsHelper.instance.readString((activity as BaseActivity),
                    PrefsHelper.instance.keyAbiSource)!!)
        }

        if (NetworkUtils.isNetworkAvailable(activity as BaseActivity)) {
            val disposableApi = (activity as BaseActivity).getDisposables()
            // With no disposables, nothing is requested and no error callback runs.
            disposableApi?.let {
                // The request runs on the IO scheduler and callbacks arrive on the main thread, so
                // the hooks may update views.
                val observable = apiCall.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // Subscribing inside also starts the request at once; the observer is then added
                // to the activity's disposables so they can cancel it.
                val singleObserver = object : DisposableObserver<Response<ResponseBody>>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        // getString needs an attached fragment, so callbacks that arrive after
                        // detach are dropped.
                        if (activity != null && isAdded) {
                            ApiClient.instance.setRetrofit(null)
                            val url = PrefsHelper.instance.readString((activity as BaseActivity), PrefsHelper.instance.keyAbiSource)!!
                            val message = getString(R.string.title_load_data_error)
                            // Transport failures report code -1 with the saved source url rather
                            // than the request url.
                            showError(url, message, -1)
                        }
                    }

                    override fun onNext(t: Response<ResponseBody>) {
                        if (activity != null && isAdded) {
                            // Taken from the request actually sent, so it can differ from the
                            // saved source url used on the other error paths.
                            val url = t.raw().request().url().toString()
                            try {
                                if (!t.isSuccessful()) {
                                    // A non-2xx response passes its HTTP reason phrase and status,
                                    // for example 500.
                                    showError(url, t.message(), t.code())
                                    return
                                }

                                val resBody = t.body()
                                if (resBody == null) {
                                    showError(url, getString(R.string.title_load_data_error), t.code())
                                    return
                                }

                                // string() consumes the body and may throw IOException, which the
                                // outer catch reports with the HTTP code.
                                val data: String? = resBody.string()
                                if (data == null) {
                                    showError(url, getString(R.string.title_load_data_error), -1)
                                    return
                                }

                                // A missing key or a non-JSON body throws into the catch: a body
                                // "hello" from a .txt url goes raw to logResponse, and any other
                                // url gets showError with -1.
                                try {
                                    val msgCode = JSONObject(data).getInt("msgCode")
                                    val msgContent = JSONObject(data).getString("msgContent")
                                    val result = JSONObject(data).get("result")
                                    // For {"msgCode":1,"msgContent":"ok","result":[1,2]},
                                    // logResponse gets "[1,2]"; with msgCode 3, showError gets
                                    // msgContent and code 3.
                                    if (msgCode == 1 && result != null) {
                                        logResponse(url, result.toString())
                                    } else {
                                        showError(url, msgContent, msgCode)
                                    }
                                } catch (ignored: Exception) {
                                    // Plain text files are not JSON wrapped
                                    if (url.endsWith(".txt")) logResponse(url, data) else showError(url, getString(R.string.title_load_data_error), -1)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                showError(url, e.message ?: getString(R.string.title_load_data_error), t.code())
                            }
                        }
                    }
                }.also { observable.subscribe(it) }

                it.add(singleObserver)
            }
        } else {
            if (activity != null && isAdded) {
                val url = PrefsHelper.instance.readString((activity as BaseActivity), PrefsHelper.instance.keyAbiSource)!!
                val message = getString(R.string.message_connection_fail)
                // The offline case reports code 404 with the saved source url even though no
                // server was reached.
                showError(url, message, 404)
            }
        }
    }

    /**
     * Receives the saved source url before a request, override at child fragment
     * @param url: String value
     */
    open fun handleUrl(url: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clicks are ignored by default; a child fragment overrides this to handle its views.
     */
    override fun onClick(view: View) {
    }
}
