package health.care.mama.baby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import c.a.e_2
import e.d0
import g.k
import health.care.mama.baby.model.AdsModel
import health.care.mama.baby.utils.NetworkUtils
import health.care.mama.baby.utils.PrefsHelper
import java.io.IOException
import org.json.JSONObject

open class BaseActivity : AppCompatActivity(), View.OnClickListener {


    private var presenter: c.a.k.a_2? = null

    open fun openActivity(act: Class<*>) {
        startActivity(Intent(this, act))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)

    }

    open fun logError(url: String, errorMessage: String, code: Int) {
        NetworkUtils.log(localClassName + " getError code : " + code)
        NetworkUtils.log(localClassName + " getError url : " + url)
        NetworkUtils.log(localClassName + " getError errorMessage : " + errorMessage)
    }

    /**
     * Failures of ads requests are logged only as QC errors and are not shown through logError.
     */
    open fun handleError(url: String, errorMessage: String, code: Int, isAdsResponse: Boolean) {
        if (isAdsResponse) {
            logQcError()
        } else {
            logError(url, errorMessage, code)
        }
    }

    open fun logQcError() {
        NetworkUtils.log(localClassName + " getErrorQC")
    }

    fun getPresenter(): c.a.k.a_2? {
        return presenter
    }

    override fun onClick(view: View) {

    }

    open fun handleData(url: String, data: String) {

    }

    open fun processData(
        url: String,
        data: String,
        isAdsResponse: Boolean
    ) {
        NetworkUtils.log(localClassName + " url : " + url)
        NetworkUtils.log(localClassName + " data : " + data)
        // Ads responses are cached via saveData and never reach handleData; all other responses go
        // to subclasses.
        if (isAdsResponse) {
            saveData(url, data)
        } else {
            handleData(url, data)
        }


    }

    /**
     * Any parse or write failure is swallowed, so a bad ads payload leaves the previous model and
     * cache unchanged.
     */
    open fun saveData(url: String, data: String) {
        try {

            MyAppication.getInstance()?.setAdsModel(
                b.b.c.e_2().i(data, AdsModel::class.java)
            )

            // The raw payload is kept so loadAdsIfNeeded can rebuild the model without a network
            // call.
            PrefsHelper.instance
                .writeString(
                    this, PrefsHelper.instance.getKeySaveAds(),
                    data
                )

        } catch (e: java.lang.Exception) {

        }

    }

    open fun hideKeyboard() {
        currentFocus?.let { v ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun callApi(apiCall: e_2<k<d0>>, isCheckQc: Boolean) {
        callApiInternal(apiCall, isCheckQc, false)
    }

    fun callApiInternal(
        apiCall: e_2<k<d0>>,
        isCheckQc: Boolean,
        isAdsResponse: Boolean
    ) {
        // The stored source URL is handed to onUrlResolved before the request starts, and "!!"
        // throws if nothing was stored.
        if (isCheckQc) {
            onUrlResolved(
                health.care.mama.baby.utils.PrefsHelper.instance.readString(
                    this,
                    health.care.mama.baby.utils.PrefsHelper.instance.getKeyAbiSource()
                )!!
            )
        }
        if (health.care.mama.baby.utils.NetworkUtils.isNetworkAvailable(this)) {
            // No request is sent when the presenter is null, that is before onCreate ran.
            getPresenter()?.let { presenter ->
                val call = apiCall.i(c.a.q.a_2.a()).d(c.a.j.b.a_2.a())
                val subscriber =
                    object : c.a.o.a_2<k<d0>>() {
                        override fun a() = Unit
                        override fun e(
                            e: Throwable
                        ) {
                            // The shared Retrofit instance is cleared on any transport failure, so
                            // the next request builds a fresh client.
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

                        override fun g(
                            responseBodyResponse: k<d0>
                        ) {
                            // The request URL is read before the try so the IOException handler
                            // can report it.
                            var url = responseBodyResponse.f().O().h().toString()
                            try {
                                if (responseBodyResponse.d()) {
                                    if (responseBodyResponse.a() == null) {
                                        // empty body
                                        handleError(
                                            url,
                                            getString(R.string.title_load_data_error),
                                            responseBodyResponse.b(), isAdsResponse
                                        )

                                    } else {
                                        var content = responseBodyResponse.a()?.w()
                                        if (content != null) {
                                            try {
                                                // The body must be a JSON envelope with msgCode,
                                                // msgContent and result; a missing key throws and
                                                // falls to the catch below.
                                                var msgCode = JSONObject(content).getInt("msgCode")
                                                var msgContent =
                                                    JSONObject(content).getString("msgContent")
                                                var result = JSONObject(content).get("result")

                                                // Only msgCode 1 counts as success; any other code
                                                // is passed to handleError with msgContent as the
                                                // message.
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
                                                // A body that is not an envelope is accepted only
                                                // from a URL ending in ".txt", such as a plain ads
                                                // file.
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
                                    handleError(
                                        url,
                                        responseBodyResponse.e(),
                                        responseBodyResponse.b(), isAdsResponse
                                    )

                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // e.message can be null, in which case "!!" throws inside the
                                // error handler.
                                handleError(
                                    url,
                                    e.message!!,
                                    responseBodyResponse.b(), isAdsResponse
                                )
                            }
                        }


                    }
                // The subscriber is registered with the presenter so onDestroy can dispose it and
                // stop callbacks into a finished activity.
                call.j(subscriber)
                presenter.d(subscriber)

            }

        } else {
            // With no network the error is reported as code 404 against the stored source URL,
            // which must be present or "!!" throws.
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

    fun requestAdsData() {
        callApiInternal(
            health.care.mama.baby.network.ApiClient.instance
                .getApiService(this)
                .getData(
                    health.care.mama.baby.network.ApiClient.instance.getAdsFileUrl()
                ),
            false, true
        )
    }

    open fun onUrlResolved(url:String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, so callApi before onCreate sends nothing.
        presenter = c.a.k.a_2()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null)
            presenter?.e()
    }

    fun loadAdsIfNeeded() {
        // Ads are loaded once per process: an in-memory model wins, then the saved copy, and only
        // then the network.
        if (MyAppication.getInstance()?.getAdsModel() == null) {
            if (!PrefsHelper.instance.readString(
                    this,
                    PrefsHelper.instance.getKeySaveAds()
                ).isNullOrEmpty()
            ) {

                // nếu có value lưu trên local thì đọc lại
                MyAppication.getInstance()?.setAdsModel(
                    b.b.c.e_2()
                        .i(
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
