/*
 * Links the end of a reward video to the rest of the app. Callers first store task details with
 * setTaskInfo and, optionally, a RewardView with setCallback. moduleName turns callbackType plus
 * the stored position into a label string. When playback finishes, dispatchCallback clears the
 * reward-playing flag, posts an EventBus event chosen by the type code, and reports a completion
 * event tagged old or new user. For type 2000 it posts no event and instead requests a doubled
 * gold reward over the network, whose result reaches the RewardView. The stored did, taskId and
 * extra are read only at those later steps, so setTaskInfo must run before moduleName or
 * dispatchCallback is used.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.garrilix.common.app.AppState
import com.garrilix.common.app.CommonApp
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.HomeRewardVideoTaskEvent
import com.garrilix.common.bean.walk.RedPackRewardEvent
import com.garrilix.common.bean.walk.TaskWithdrawEvent
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.event.AdRewardTypeEvent
import com.garrilix.common.event.AdTaskEvent
import com.garrilix.common.event.AnswerApplyEvent
import com.garrilix.common.event.AnswerHomeEnergyEvent
import com.garrilix.common.event.AnswerHomeSignInEvent
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.event.DailyTaskVideoEvent
import com.garrilix.common.event.ExitAppRewardEvent
import com.garrilix.common.event.HomeVideoRewardEvent
import com.garrilix.common.event.MeditationUnlockEvent
import com.garrilix.common.event.MineApplyEvent
import com.garrilix.common.event.NewerGiftEvent
import com.garrilix.common.event.PageRewardEvent
import com.garrilix.common.event.RewardPositionEvent
import com.garrilix.common.event.SleepRecordUnlockEvent
import com.garrilix.common.event.SleepResultUnlockEvent
import com.garrilix.common.event.TaskRewardEvent
import com.garrilix.common.event.VideoFeedRewardEvent
import com.garrilix.common.helper.ToastHelper
import org.greenrobot.eventbus.EventBus

/**
 * activity is checked for liveness before the double-reward request, and callbackType is the code
 * that moduleName maps to a label.
 */
class RewardVideoHelper(val activity: Activity, val callbackType: Int){
    /**
     * When this is null, double-reward results reach no view, though a non-200 reply still shows a
     * toast.
     */
    private var callback: RewardView? = null
    /**
     * Changed only by setTaskInfo and stays 0 until then, which matches none of the
     * position-specific branches unless a constant equals 0.
     */
    var position: Int = 0
        private set
    /**
     * A null taskId passed to setTaskInfo is stored as an empty string, so this is never null.
     */
    var taskId: String = ""
        private set
    private val tag = RewardVideoHelper::class.java.simpleName
    /**
     * Recomputed and logged on every read, so it reflects the most recent setTaskInfo call.
     */
    val moduleName: String
        get() = getModuleType(callbackType, position)

    /**
     * Sent unchanged to requestDouble; empty until setTaskInfo supplies one.
     */
    private var did :String = ""
    /**
     * Unlike did, a null passed in is kept as null; it is only forwarded in the 24002
     * ChatGroupFinishEvent.
     */
    private var extra :Int? = 0

    /**
     * Returns an empty string for any callbackType not listed, and for listed types whose position
     * matches no branch (for example 1000 with a position other than POSITION_FLIP_CARD).
     */
    fun getModuleType(callbackType: Int, position: Int): String {
        // Starts empty so that any type or position that matches nothing returns an empty string.
        var module_type = ""
        // The when has no else branch and checks its branches in order, so the first matching code
        // decides the label.
        when (callbackType) {
            1005 -> {
                module_type = "答题首页签到"
            }
            1006 -> {
                module_type = "答题首页免费能量"
            }
            1014 -> {
                module_type = "我的" + TaskTextProvider.groupName + "申请" + TaskTextProvider.title
            }
            1018 -> {
                module_type = "每日任务看视频"
            }
            1007 -> {
                module_type = "答题申请" + TaskTextProvider.title
            }
            // Only the flip-card position gets a label; every other position under 1000 stays
            // empty.
            1000 ->
                if (position == AdTaskEvent.POSITION_FLIP_CARD )
                    module_type = "翻牌"
            // The amount text is the default, and the two independent ifs can replace it. For
            // example, POSITION_NEWER_GIFT gives "新人好礼" followed by the amount.
            2000 -> {
                module_type = TaskTextProvider.amount.toString()
                if (position == AdTaskEvent.POSITION_NEWER_GIFT )
                    module_type = "新人好礼" + TaskTextProvider.amount
                if (position == AdTaskEvent.POSITION_LUCKY_WHEEL )
                    module_type = "大转盘" + TaskTextProvider.amount
            }
            // The key here is a constant, not a literal; if it equalled an earlier code in this
            // when, the earlier branch would win.
            AdRewardTypeEvent.TYPE_GUESS_IDIOM -> module_type = "猜成语"
            4001 -> {
                module_type = "新人" + TaskTextProvider.amount + TaskTextProvider.coin
            }
            // Only the first position that matches in this chain sets the label; an unmatched
            // position leaves it empty.
            5000 -> {
                // The title-page and title-screen positions produce the same label.
                if (position == AdTaskEvent.POSITION_TITLE_PAGE )
                    module_type = TaskTextProvider.title + "界面"
                else if (position == AdTaskEvent.POSITION_TITLE_SCREEN )
                    module_type = TaskTextProvider.title + "界面"
                else if (position == AdTaskEvent.POSITION_CRAZY_ANSWER )
                    module_type = "疯狂答题王"
                else if (position == AdTaskEvent.POSITION_GUESS_IDIOM_FAST )
                    module_type = "猜成语" + TaskTextProvider.speed + "快"
                else if (position == AdTaskEvent.POSITION_ADVANCED_SIGN_IN )
                    module_type = "高级签到"
                else if (position == AdTaskEvent.POSITION_HOME_FLOAT )
                    module_type = "首页漂浮" + TaskTextProvider.coin
                else if (position == AdTaskEvent.POSITION_HUNDRED_DAILY )
                    module_type = "百" + TaskTextProvider.stage + TaskTextProvider.day + "天天领"
                else if (position == AdTaskEvent.POSITION_RANDOM_DIALOG){
                    module_type = "随机" + TaskTextProvider.title + "弹窗"
                }else if (position == AdTaskEvent.POSITION_LEVEL_SKIP ) {
                    module_type = "千" + TaskTextProvider.stage + "闯关看广告免3关"
                }else if (position == AdTaskEvent.POSITION_ZERO_THRESHOLD ) {
                    module_type = "零门槛" + TaskTextProvider.coin + TaskTextProvider.amount
                }else if (position == AdTaskEvent.POSITION_DRAW_PROP_ENERGY ) {
                    module_type = "抽道具能量" + TaskTextProvider.amount
                }else if (position == AdTaskEvent.POSITION_DRAW_PROP_BUTTON ) {
                    module_type = "抽道具" + TaskTextProvider.button + "按钮"
                }else if(position == AdTaskEvent.POSITION_LEVEL_SIGN_IN){
                    module_type = "千"+TaskTextProvider.stage+"闯关签到"
                }else if(position == AdTaskEvent.POSITION_LEVEL_PASS){
                    module_type = "千"+TaskTextProvider.stage+"闯关答题过关" + TaskTextProvider.coin
                }else if(position == AdTaskEvent.POSITION_CLASSIC_PASS){
                    module_type = "经典答题过关" + TaskTextProvider.coin
                }else if (position == AdTaskEvent.POSITION_FAST_DIALOG ) {
                    module_type = "极速" + TaskTextProvider.title+"弹窗"
                }else if (position == AdTaskEvent.POSITION_RAIN_HOME_TASK) {
                    module_type = TaskTextProvider.coin+"雨首页-任务"
                }else if (position == AdTaskEvent.POSITION_RAIN_RECEIVE) {
                    module_type = "领取"+TaskTextProvider.coin+"雨"+TaskTextProvider.period+TaskTextProvider.suffix
                }else if (position == AdTaskEvent.POSITION_RAIN_RECEIVE_TITLE) {
                    module_type = "领取"+TaskTextProvider.coin+"雨"+TaskTextProvider.title+TaskTextProvider.suffix
                }else if (position == AdTaskEvent.POSITION_DRAW_PRIVILEGE) {
                    module_type = "抽"+TaskTextProvider.title+"特权"
                }else if (position == AdTaskEvent.POSITION_UNLOCK_RANDOM_VIDEO) {
                    module_type = "解锁随机"+TaskTextProvider.section+"视频"
                }else if (position == AdTaskEvent.POSITION_VIDEO_RANDOM_REWARD) {
                    module_type = "看视频获得随机" + TaskTextProvider.title
                }else if (position == AdTaskEvent.POSITION_EXTRA_VIDEO) {
                    module_type = "额外"+TaskTextProvider.suffix+"视频"
                }else if (position == AdTaskEvent.POSITION_TASK_VIDEO) {
                    module_type = "${TaskTextProvider.title}任务视频"
                }else if (position == AdTaskEvent.POSITION_PAGE_INSTANT) {
                    module_type = "${TaskTextProvider.title}页-立即${TaskTextProvider.speed}"
                }else if (position == AdTaskEvent.POSITION_BEFORE_REWARD_VIDEO) {
                    module_type = "${TaskTextProvider.title}前-激励视频"
                }else if (position == AdTaskEvent.POSITION_HOME_ALIPAY) {
                    module_type = "首页支付宝领${TaskTextProvider.day}"
                }else if (position == AdTaskEvent.POSITION_RAIN_GRAB || position == AdTaskEvent.POSITION_RAIN_GRAB_SECOND || position == AdTaskEvent.POSITION_RAIN_GRAB_THIRD) {
                    module_type = "${TaskTextProvider.coin}雨抢${TaskTextProvider.coin}"
                }else if (position == AdTaskEvent.POSITION_ANSWER_FREE_STAMINA) {
                    module_type = "答题页免费增加体力值"
                }else if (position == AdTaskEvent.POSITION_GRID_SPORT) {
                    module_type = "九宫格-运动${TaskTextProvider.coin}"
                }else if (position == AdTaskEvent.POSITION_EXTRA_SPORT) {
                    module_type = "额外${TaskTextProvider.suffix}-运动${TaskTextProvider.coin}"
                }else if (position == AdTaskEvent.POSITION_GROUP_RESULT_INTERSTITIAL) {
                    module_type = "${TaskTextProvider.coin}群结果页插屏"
                }
            }
            7000 -> module_type = "流量" + TaskTextProvider.step
            11000 -> module_type = "新人好礼"
            14000 -> module_type = "${TaskTextProvider.coin}雨界面"
            // Two different type codes map to the same label here, yet dispatchCallback treats
            // only 19000 specially.
            15000, 19000 -> module_type = "随机" + TaskTextProvider.coin + "任务"
            16000 -> module_type = "刷视频${TaskTextProvider.amount}领取"
            17000 -> module_type = "退出App" + TaskTextProvider.coin
            20010 -> module_type = "支付宝签到第一次${TaskTextProvider.title}"
            20020 -> module_type = "支付宝签到第二次${TaskTextProvider.title}"
            20050 -> module_type = TaskTextProvider.prefix + "千" + TaskTextProvider.stage  + "首页" + TaskTextProvider.title
            20060 -> module_type = "同城" + TaskTextProvider.coin + "群" + TaskTextProvider.title
            20070 -> module_type = "答题九宫格" + TaskTextProvider.button
            20080 -> module_type = TaskTextProvider.home + TaskTextProvider.day +"首页九宫格" + TaskTextProvider.button
            20090 -> module_type = "首页看视频领100" + TaskTextProvider.stage
            20120 -> module_type = "签到明日可" + TaskTextProvider.title + "弹窗后"
            // These positions are compared against YunDongEvent constants rather than AdTaskEvent
            // ones.
            21000 -> {
                if (position == YunDongEvent.POSITION_RED ) {
                    module_type = "手气" + TaskTextProvider.coin
                } else if (position == YunDongEvent.POSITION_STEP ) {
                    module_type = "步数" + TaskTextProvider.step + TaskTextProvider.coin
                } else if (position == YunDongEvent.POSITION_MONEY_RED ) {
                    module_type = "零门槛" + TaskTextProvider.coin
                }
            }
            22000 -> {
                module_type = TaskTextProvider.coin + "群界面"
            }
            23000 -> module_type = "零门槛" + TaskTextProvider.coin
            23001 -> module_type = "零门槛" + TaskTextProvider.coin + TaskTextProvider.amount
            24000 -> {
                module_type = "每日任务" + TaskTextProvider.title
            }
            // The positions are compared with the literals 10001 to 10004; any other position
            // returns an empty label.
            24002 -> {
                if (position == 10001 ) {
                     // This reads the stored taskId property, not an argument, so the label
                     // depends on the last setTaskInfo call. For example, a stored taskId of
                     // "take_newer_red" selects the "新人好礼群领新人" variant.
                     module_type = if (TextUtils.equals(taskId,"take_newer_red")){
                         "新人好礼群领新人" + TaskTextProvider.coin
                     }else {
                         "新人好礼群领" + TaskTextProvider.coin
                     }
                } else if (position == 10002 ) {
                    module_type = "同城" + TaskTextProvider.coin + "群领" + TaskTextProvider.coin
                } else if (position == 10003 ) {
                    module_type = "拼手速群领" + TaskTextProvider.coin
                } else if (position == 10004 ) {
                    module_type = "拼运气群群领" + TaskTextProvider.coin
                }
            }
            24100 -> {
                module_type = "睡眠记录功能解锁"
            }
            24101 -> {
                module_type = "睡眠记录结果解锁"
            }
            24201 -> module_type = "音乐冥想解锁"
        }
        // Logged on every call, including calls that return an empty label.
        Log.d(tag, "setModuleType  module_type = $module_type callBackType = $callbackType")
        return module_type
    }

    /**
     * position is stored as given, null taskId and did become empty strings, and extra defaults to
     * 0 but keeps an explicit null.
     */
    fun setTaskInfo(position: Int, taskId: String?, did: String?, extra: Int? = 0 ) {
        this.position = position
        this.taskId = taskId ?: ""
        this.did = did ?: ""
        this.extra = extra
        AppLog.i(tag, "Position = $position taskId = ${this.taskId}")
    }

    /**
     * Replaces any earlier callback; passing null detaches the view from later double-reward
     * results.
     */
    fun setCallback(callback: RewardView?) {
        this.callback = callback
    }

    /**
     * The position and task id come from the arguments, not from setTaskInfo. Only type 2000
     * (stored did and taskId) and type 24002 (stored extra) read instance state. Unlisted types
     * post no event but still log and report completion.
     */
    fun dispatchCallback(type: Int, mPosition: Int, mTaskId: String, extraText: String?) {
        // Cleared first, for every type, before any event is posted or any request starts.
        AppState.setRewardPlaying(false)
        AppLog.d(tag, "setCallback type = $type mPosition = $mPosition")
        when (type) {
            1005 -> EventBus.getDefault().post(AnswerHomeSignInEvent(mTaskId, mPosition))
            1006 -> EventBus.getDefault().post(AnswerHomeEnergyEvent(mTaskId, mPosition))
            1007 -> EventBus.getDefault().post(AnswerApplyEvent(mTaskId, mPosition))
            1014 -> EventBus.getDefault().post(MineApplyEvent(mTaskId, mPosition))
            1018 -> EventBus.getDefault().post(DailyTaskVideoEvent(mTaskId, mPosition))
            // Posts no event; the outcome arrives later through the RewardView callback, if the
            // activity is still alive.
            2000 -> requestDoubleReward()
            AdRewardTypeEvent.TYPE_GUESS_IDIOM -> EventBus.getDefault().post(AdRewardTypeEvent(AdRewardTypeEvent.TYPE_GUESS_IDIOM, mPosition))
            // Eight type codes share the same TaskRewardEvent built from the caller's task id and
            // position.
            4001, 20010, 20020, 20050, 20060,20070,20080,20120 -> EventBus.getDefault().post(TaskRewardEvent(mTaskId, mPosition))
            5000 -> EventBus.getDefault().post(AdRewardTypeEvent(5000, mPosition))
            7000 -> EventBus.getDefault().post(AdRewardTypeEvent(7000, mPosition))
            8000 -> EventBus.getDefault().post(RewardPositionEvent(mPosition))
            // This event uses fixed arguments and ignores both mPosition and mTaskId.
            9000 -> EventBus.getDefault().post(AdTaskEvent(true, "ad", AdTaskEvent.POSITION_AD_VIDEO,""))
            11000 -> EventBus.getDefault().post(NewerGiftEvent(false))
            11001 -> EventBus.getDefault().post(NewerGiftEvent(true))
            12000, 13000,14000,18000 -> EventBus.getDefault().post(PageRewardEvent(mTaskId, mPosition))
            // Posts two events in this order, the second with the fixed flow-reward position and
            // 1.
            22000 -> {
                EventBus.getDefault().post(PageRewardEvent(mTaskId, mPosition))
                EventBus.getDefault().post(HomeRewardVideoTaskEvent(mTaskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK,1))
            }
            19000 -> EventBus.getDefault().post(RedPackRewardEvent(mPosition, "adReward"))
            16000 -> EventBus.getDefault().post(VideoFeedRewardEvent(mPosition, 1, true))
            17000 -> EventBus.getDefault().post(ExitAppRewardEvent())
            20000 -> EventBus.getDefault().post(HomeRewardVideoTaskEvent(mTaskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK,1))
            20090 -> EventBus.getDefault().post(HomeVideoRewardEvent())
            // Only these two types pass extraText on.
            21000,23000 -> EventBus.getDefault().post(YunDongEvent(mTaskId, true, mPosition,extraText))
            24000 -> EventBus.getDefault().post(TaskWithdrawEvent(mPosition, mTaskId))
            // extra comes from setTaskInfo and may be null.
            24002 -> EventBus.getDefault().post(ChatGroupFinishEvent(24002, mPosition, mTaskId, extra))
            24100 -> EventBus.getDefault().post(SleepRecordUnlockEvent())
            24101 -> EventBus.getDefault().post(SleepResultUnlockEvent())
            24201 -> EventBus.getDefault().post(MeditationUnlockEvent())
        }

        // Runs for every type, including unlisted ones and 2000, where it fires before the network
        // result is known.
        EventReporter.getInstance().onEvent(CommonApp.instance, "count_reward_video_play_complete", if (UserStatusUtils.isOldUser()) "old" else "new")

        AppLog.d(tag, "rewardVideoAd Callback")
    }

    /**
     * Uses the stored did and taskId. It returns without any request or message when the activity
     * is no longer alive.
     */
    private fun requestDoubleReward(){
            AppLog.d(tag, "---------- did =$did mTaskId = $taskId")
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            // The outcome is handled in three ways. A null result is ignored. Code 200 passes the
            // GoldBean to showReward with the label "double". Any other code shows result.msg both
            // as a toast and through the callback.
            GoldRequest(object : ResultCallback<GoldBean> {
                override fun onSuccess(result: GoldBean?, errorCode: Int) {
                    // A null body gives no feedback at all, even on a non-200 code.
                    if (result == null) {
                        return
                    }

                    if (errorCode == 200) {
                        callback?.showReward(result, "double")
                    } else {
                        // The toast appears even when no callback is set, while showMessage is
                        // skipped in that case.
                        ToastHelper.show(result.msg)
                        callback?.showMessage(result.msg)
                    }
                }

                override fun onFail(errMsg: String, code: Int) {
                    // Shows a fixed network-error message and ignores errMsg and code.
                    callback?.showMessage("网络错误、请稍后重试")
                }
            }).requestDouble(AppState.getUserId(), did, taskId)
    }

}
