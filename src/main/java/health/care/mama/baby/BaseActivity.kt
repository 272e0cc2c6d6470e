/*
 * Sends HTTP requests through RxJava on behalf of subclass activities, unwraps a JSON envelope
 * from each response and routes the outcome to overridable hooks. callApi and requestAdsData both
 * funnel into callApiInternal, which checks connectivity, runs the call on the io scheduler and
 * delivers results on the main thread. Successful envelopes reach processData, which stores ads
 * data (saveData) or hands it to handleData. Every failure goes through handleError, which logs it
 * via logQcError or logError. Observers live in a CompositeDisposable that exists only between
 * onCreate and onDestroy, and loadAdsIfNeeded restores the ads model from preferences before
 * asking the network for it.
 */
package health.care.mama.baby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import health.care.mama.baby.model.AdsModel
import health.care.mama.baby.utils.NetworkUtils
import health.care.mama.baby.utils.PrefsHelper
import java.io.IOException
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import com.google.gson.Gson

open class BaseActivity : AppCompatActivity(), View.OnClickListener {


    /**
     * Null until onCreate and disposed in onDestroy; callApiInternal silently sends nothing while
     * it is null.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * overridePendingTransition comes after startActivity so the slide animations apply to this
     * transition.
     */
    open fun openActivity(act: Class<*>) {
        startActivity(Intent(this, act))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)

    }

    /**
     * Writes three separate log lines, each prefixed with localClassName.
     */
    open fun logError(url: String, errorMessage: String, code: Int) {
        NetworkUtils.logMessage(localClassName + " getError code : " + code)
        NetworkUtils.logMessage(localClassName + " getError url : " + url)
        NetworkUtils.logMessage(localClassName + " getError errorMessage : " + errorMessage)
    }

    /**
     * Ads failures are logged with no URL, message or code, while all other failures carry them to
     * logError; subclasses override this to react to errors.
     */
    open fun handleError(url: String, errorMessage: String, code: Int, isAdsResponse: Boolean) {
        if (isAdsResponse) {
            logQcError()
        } else {
            logError(url, errorMessage, code)
        }
    }

    open fun logQcError() {
        NetworkUtils.logMessage(localClassName + " getErrorQC")
    }

    fun getDisposables(): CompositeDisposable? {
        return disposables
    }

    override fun onClick(view: View) {

    }

    /**
     * Receives either the envelope's result field as a string or the raw body of a .txt URL; it
     * does nothing unless overridden.
     */
    open fun handleData(url: String, data: String) {

    }

    /**
     * Logs the URL and payload first, then sends ads payloads to saveData and all others to
     * handleData.
     */
    open fun processData(
        url: String,
        data: String,
        isAdsResponse: Boolean
    ) {
        NetworkUtils.logMessage(localClassName + " url : " + url)
        NetworkUtils.logMessage(localClassName + " data : " + data)
        if (isAdsResponse) {
            saveData(url, data)
        } else {
            handleData(url, data)
        }


    }

    /**
     * Any exception, such as malformed JSON, is swallowed; because parsing runs first, a failed
     * parse also skips the preferences write, so loadAdsIfNeeded never reloads a string that could
     * not be parsed here.
     */
    open fun saveData(url: String, data: String) {
        try {

            MyAppication.getInstance()?.setAdsModel(
                Gson().fromJson(data, AdsModel::class.java)
            )

            PrefsHelper.instance
                .writeString(
                    this, PrefsHelper.instance.getKeySaveAds(),
                    data
                )

        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * Does nothing when no view currently has focus.
     */
    open fun hideKeyboard() {
        currentFocus?.let { v ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Always a non-ads request, so outcomes reach handleData or logError rather than saveData or
     * logQcError.
     */
    fun callApi(apiCall: Observable<Response<ResponseBody>>, isCheckQc: Boolean) {
        callApiInternal(apiCall, isCheckQc, false)
    }

    fun callApiInternal(
        apiCall: Observable<Response<ResponseBody>>,
        isCheckQc: Boolean,
        isAdsResponse: Boolean
    ) {
        // The stored source URL is passed to onUrlResolved before the connectivity check, and !!
        // throws if that preference is missing.
        if (isCheckQc) {
            onUrlResolved(
                health.care.mama.baby.utils.PrefsHelper.instance.readString(
                    this,
                    health.care.mama.baby.utils.PrefsHelper.instance.getKeyAbiSource()
                )!!
            )
        }
        if (health.care.mama.baby.utils.NetworkUtils.isNetworkAvailable(this)) {
            // No request is sent when disposables is null, that is before onCreate ran.
            getDisposables()?.let { disposables ->
                val call = apiCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val subscriber =
                    object : DisposableObserver<Response<ResponseBody>>() {
                        override fun onComplete() = Unit
                        override fun onError(
                            e: Throwable
                        ) {
                            // Passes null to the API client's setRetrofit before reporting, with
                            // the stored source URL and code -1 in place of the request's own.
                            health.care.mama.baby.network.ApiClient.instance.setRetrofit(null)
                            handleError(
                                PrefsHelper.instance.readString(
                                    this@BaseActivity,
                                    PrefsHelper.instance.getKeyAbiSource()
                                )!!, getString(R.string.title_load_data_error),
                                -1,
                                isAdsResponse
                            )
                        }

                        override fun onNext(
                            responseBodyResponse: Response<ResponseBody>
                        ) {
                            // Taken from the raw request, so error reports name the URL that was
                            // actually requested.
                            var url = responseBodyResponse.raw().request().url().toString()
                            try {
                                if (responseBodyResponse.isSuccessful()) {
                                    if (responseBodyResponse.body() == null) {
                                        // empty body
                                        handleError(
                                            url,
                                            getString(R.string.title_load_data_error),
                                            responseBodyResponse.code(), isAdsResponse
                                        )

                                    } else {
                                        // string() consumes the body, so the text is read once and
                                        // the copy is parsed three times below.
                                        var content = responseBodyResponse.body()?.string()
                                        if (content != null) {
                                            try {
                                                // For example,
                                                // {"msgCode":1,"msgContent":"ok","result":{"a":2}}
                                                // reaches processData with {"a":2}, and msgCode 0
                                                // with msgContent "denied" reaches handleError with
                                                // "denied" and code 0; a missing key throws and
                                                // falls to the catch.
                                                var msgCode = JSONObject(content).getInt("msgCode")
                                                var msgContent =
                                                    JSONObject(content).getString("msgContent")
                                                var result = JSONObject(content).get("result")

                                                if (msgCode == 1 && result != null) {

                                                    processData(
                                                        url,
                                                        result.toString(),
                                                        isAdsResponse
                                                    )

                                                } else {
                                                    handleError(
                                                        url,
                                                        msgContent, msgCode, isAdsResponse
                                                    )
                                                }
                                            } catch (e: Exception) { // not a JSON envelope
                                                // Content that is not an envelope, such as plain
                                                // text at a URL ending in .txt, is passed through
                                                // whole; any other URL counts as a load error with
                                                // code -1.
                                                if (url.endsWith(".txt")) { // a .txt file is used as is

                                                    processData(url, content,isAdsResponse )

                                                } else {
                                                    handleError(
                                                        url,
                                                        getString(R.string.title_load_data_error),
                                                        -1
                                                        , isAdsResponse
                                                    )
                                                }
                                            }
                                        } else {
                                            handleError(
                                                url,
                                                getString(R.string.title_load_data_error)
                                                , -1, isAdsResponse
                                            )
                                        }

                                    }
                                } else {
                                    // Non-2xx response: the HTTP status text and code, for example
                                    // 500, are reported.
                                    handleError(
                                        url,
                                        responseBodyResponse.message(),
                                        responseBodyResponse.code(), isAdsResponse
                                    )

                                }
                            } catch (e: IOException) {
                                // Reading the body can throw IOException; the exception message,
                                // or a generic one, is reported with the HTTP code.
                                e.printStackTrace()
                                handleError(
                                    url,
                                    e.message ?: getString(R.string.title_load_data_error),
                                    responseBodyResponse.code(), isAdsResponse
                                )
                            }
                        }


                    }
                // The subscriber is registered with disposables so onDestroy can dispose it and
                // stop callbacks into a finished activity.
                call.subscribe(subscriber)
                disposables.add(subscriber)

            }

        } else {
            // Offline: no request is made and code 404 is reported with the stored source URL,
            // which !! requires to exist.
            handleError(
                PrefsHelper.instance.readString(
                    this,
                    PrefsHelper.instance.getKeyAbiSource()
                )!!,
                getString(R.string.message_connection_fail),
                404, isAdsResponse
            )
        }
    }

    /**
     * isCheckQc is false and isAdsResponse is true, so success stores the ads through saveData and
     * failures only reach logQcError.
     */
    fun requestAdsData() {
        callApiInternal(
            health.care.mama.baby.network.ApiClient.instance
                .getApiService(this)
                .getByUrl(
                    health.care.mama.baby.network.ApiClient.instance.getAdsFileUrl()
                ),
            false, true
        )
    }

    /**
     * Empty hook that receives the stored source URL when callApiInternal is called with isCheckQc
     * true.
     */
    open fun onUrlResolved(url:String) {

    }

    /**
     * super.onCreate runs first, and the container is created before any subclass code can call
     * callApi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The CompositeDisposable is created here, so callApi before onCreate sends nothing.
        disposables = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops every registered observer, so no callback runs after destruction; later
        // callApi calls still add to the disposed container.
        if (disposables != null)
            disposables?.dispose()
    }

    /**
     * Does nothing once a model is loaded; otherwise it restores the model from the saved
     * preference string, and it fetches from the network only when that string is null or empty.
     */
    fun loadAdsIfNeeded() {
        if (MyAppication.getInstance()?.getAdsModel() == null) {
            if (!PrefsHelper.instance.readString(
                    this,
                    PrefsHelper.instance.getKeySaveAds()
                ).isNullOrEmpty()
            ) {

                // nếu có value lưu trên local thì đọc lại
                MyAppication.getInstance()?.setAdsModel(
                    Gson()
                        .fromJson(
                            PrefsHelper.instance
                                .readString(
                                    this,
                                    PrefsHelper.instance.getKeySaveAds()
                                ),
                            AdsModel::class.java
                        )
                )

            } else
                requestAdsData()
        }

    }



}
