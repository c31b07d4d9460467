/*
 * Declares the event classes that carry a finished reward video, or a page change, to their
 * subscribers, along with the Int codes that tag where a video was played. Most events hold only a
 * task id and a position. The TaskPositionEvent subclasses add no fields, so a subscriber tells
 * them apart by class alone. AdTaskEvent, AdTypes and LoginPosition hold plain Int codes, and the
 * code that posts an event and the code that receives it must agree on their values.
 */
package com.garrilix.common.event

// Events posted when a reward video finished (RewardVideoHelper.dispatchCallback), and page events.

/** A finished video of a task at a position. */
open class TaskPositionEvent(val taskId: String, val position: Int)
/**
 * Each of these subclasses has the same two fields as its parent, so the subclass chosen when
 * posting is what decides which subscriber receives the event.
 */
class AnswerHomeSignInEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class AnswerHomeEnergyEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class AnswerApplyEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class MineApplyEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class DailyTaskVideoEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class TaskRewardEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)
class PageRewardEvent(taskId: String, position: Int) : TaskPositionEvent(taskId, position)

/**
 * These events carry at most a position, a flag and a count. The last few have no fields at all,
 * so the event's class is the whole message.
 */
class RewardPositionEvent(val position: Int)
class NewerGiftEvent(val isNewer: Boolean)
class VideoFeedRewardEvent(val position: Int, val count: Int, val success: Boolean)
class ExitAppRewardEvent
class HomeVideoRewardEvent
class SleepRecordUnlockEvent
class SleepResultUnlockEvent
class MeditationUnlockEvent

/**
 * A chat group's finished video (posted as (type, position, taskId, extra)):
 * the task id is [extra] and the page hash the helper carries as extra is [pageHashCode].
 */
class ChatGroupFinishEvent(val type: Int, val position: Int, val extra: String?, val pageHashCode: Int?)

/** A finished ad task at one of the positions below. */
class AdTaskEvent(val success: Boolean, val type: String, val position: Int, val taskId: String) {
    /**
     * The position codes run from 1 to 38 with no repeats, so a receiver can switch on position. A
     * new code must take a value not already used.
     */
    companion object {
        const val POSITION_FLIP_CARD = 1
        const val POSITION_NEWER_GIFT = 2
        const val POSITION_LUCKY_WHEEL = 3
        const val POSITION_TITLE_PAGE = 4
        const val POSITION_TITLE_SCREEN = 5
        const val POSITION_CRAZY_ANSWER = 6
        const val POSITION_GUESS_IDIOM_FAST = 7
        const val POSITION_ADVANCED_SIGN_IN = 8
        const val POSITION_HOME_FLOAT = 9
        const val POSITION_HUNDRED_DAILY = 10
        const val POSITION_RANDOM_DIALOG = 11
        const val POSITION_LEVEL_SKIP = 12
        const val POSITION_ZERO_THRESHOLD = 13
        const val POSITION_DRAW_PROP_ENERGY = 14
        const val POSITION_DRAW_PROP_BUTTON = 15
        const val POSITION_LEVEL_SIGN_IN = 16
        const val POSITION_LEVEL_PASS = 17
        const val POSITION_CLASSIC_PASS = 18
        const val POSITION_FAST_DIALOG = 19
        const val POSITION_RAIN_HOME_TASK = 20
        const val POSITION_RAIN_RECEIVE = 21
        const val POSITION_RAIN_RECEIVE_TITLE = 22
        const val POSITION_DRAW_PRIVILEGE = 23
        const val POSITION_UNLOCK_RANDOM_VIDEO = 24
        const val POSITION_VIDEO_RANDOM_REWARD = 25
        const val POSITION_EXTRA_VIDEO = 26
        const val POSITION_TASK_VIDEO = 27
        const val POSITION_PAGE_INSTANT = 28
        const val POSITION_BEFORE_REWARD_VIDEO = 29
        const val POSITION_HOME_ALIPAY = 30
        const val POSITION_RAIN_GRAB = 31
        const val POSITION_RAIN_GRAB_SECOND = 32
        const val POSITION_RAIN_GRAB_THIRD = 33
        const val POSITION_ANSWER_FREE_STAMINA = 34
        const val POSITION_GRID_SPORT = 35
        const val POSITION_EXTRA_SPORT = 36
        const val POSITION_GROUP_RESULT_INTERSTITIAL = 37
        const val POSITION_AD_VIDEO = 38
    }
}

/**
 * AdTypes and LoginPosition are separate code spaces whose values overlap with the positions above
 * (1 appears in all three). An Int means something only together with the field it was read from.
 */
object AdTypes {
    const val AD_TRANSITION = 1
    const val REWARD_VIDEO = 2
}

object LoginPosition {
    const val HOME = 1
}

/**
 * These two carry no data, so, like the marker events above, posting one passes nothing but its
 * class.
 */
class UpdateUserInfoEvent
class WithdrawRefreshEvent
