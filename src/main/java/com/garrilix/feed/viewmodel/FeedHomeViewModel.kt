package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.ApiResult

/** Home screen state: the main data answer and the header texts the layout shows. */
class FeedHomeViewModel : ViewModel() {
    val userName = MutableLiveData<String>()
    val userMoney = MutableLiveData<String>()
    val showKefu = MutableLiveData<Boolean>()
    val mainData = MutableLiveData<ApiResult<DDHLMainModel.Result>?>()

    fun requestMainData() {
        ApiClient.post<DDHLMainModel.Result>("home/main", emptyMap(), DDHLMainModel.Result::class.java) {
            // The whole ApiResult is passed on, failures included, so observers must check its
            // status.
            mainData.value = it
        }
    }

    /** Tells the server the new user has seen the home guide. */
    fun requestNewUserGuide() {
        // The answer is ignored, including a failure.
        ApiClient.post<Any>("home/guide", emptyMap(), Any::class.java) {}
    }
}
