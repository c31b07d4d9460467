/*
 * Holds the settings screen state in two private MutableLiveData, which the getters expose as
 * read-only LiveData. requestUserSetting and checkUpdate each post one request through ApiClient,
 * and the callback writes the answer into the matching LiveData, which observers then receive.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Status
import unnamed.AppUtils

/** Settings screen state: the rows from the server and the update check answer (null: no update). */
class UserSettingViewModel : ViewModel() {
    private val userSettingData = MutableLiveData<UserSettingModel.Result>()
    private val updateInfoData = MutableLiveData<UpdateInfoBean?>()

    fun getUserSettingData(): LiveData<UserSettingModel.Result> = userSettingData

    fun getUpdateInfoData(): LiveData<UpdateInfoBean?> = updateInfoData

    fun requestUserSetting() {
        // Sends the installed versionCode as a string under "version".
        val params = mapOf("version" to AppUtils.getVersionCode().toString())
        ApiClient.post<UserSettingModel.Result>("setting/list", params, UserSettingModel.Result::class.java) {
            // A failed request or a null body leaves the previous rows in place.
            if (it.status == Status.SUCCESS && it.data != null) userSettingData.value = it.data
        }
    }

    fun checkUpdate(version: String) {
        ApiClient.post<UpdateInfoBean>("setting/update", mapOf("version" to version), UpdateInfoBean::class.java) {
            // Unlike the settings call, a success with null data is stored as well, which
            // observers read as no update; a failure keeps the old value.
            if (it.status == Status.SUCCESS) updateInfoData.value = it.data
        }
    }
}
