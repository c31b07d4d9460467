// Part of the app-server stand-in (stubs/appserver): the home page data and the settings rows the app's
// server would hold (home/main, home/guide, setting/list, setting/update).
package appserver

/**
 * `home/...` and `setting/...` paths. The groups (types as ChatGroupRoutes: 1 normal, 2 fixed, 3 speed),
 * the customer-service url, the home ad switches, the settings rows and the latest version live here;
 * the user's name, avatar and balance come from [AppServer.user]; `home/guide` marks the new-user guide
 * seen in [AppServer.config] (userData.is_xryd).
 */
class HomeRoutes(private val server: AppServer) {
    class Group(val type: Int, val name: String, val content: String, val icon: String)

    val groups = mutableListOf(
        Group(1, "Friends group", "<b>Hello</b> and welcome, new messages inside", "${server.url}img/group1.png"),
        Group(2, "Daily group", "A new surprise <b>every day</b>", "${server.url}img/group2.png"),
        Group(3, "Speed group", "Be quick: offers <b>expire</b> soon", "${server.url}img/group3.png")
    )
    /** Empty hides the customer-service entry. */
    var kefuUrl = "${server.url}page/kefu"
    /** Every n-th return from a group shows the interstitial. */
    var cpFrequencyFromGroup = 3
    /** 1 turns the daily interstitial on. */
    var cpadSwitchMrscjrsy = 1
    /** The version code the server offers; an app sending another one is told to update. */
    var latestVersion = 2

    init {
        server.route("home/main") { main() }
        server.route("home/guide") { server.config.getAsJsonObject("userData").addProperty("is_xryd", true); mapOf("is_xryd" to true) }
        server.route("setting/list") { req -> mapOf("aboutList" to rows(req.version())) }
        server.route("setting/update") { req -> if (req.version() == latestVersion.toString()) null else update() }
    }

    private fun main() = mapOf(
        "userName" to server.user.name,
        "userMoney" to Math.round(server.user.balance * 100) / 100.0,
        "userPic" to server.user.avatar,
        "kefuUrl" to kefuUrl,
        "hbTxTask" to mapOf("lqNum" to server.withdraw.withdrawsToday, "totalNum" to server.withdraw.dailyMax),
        "list" to groups.map { mapOf("type" to it.type, "name" to it.name, "content" to it.content, "icon" to it.icon) },
        "cpFrequencyFromGroup" to cpFrequencyFromGroup,
        "cpadSwitchMrscjrsy" to cpadSwitchMrscjrsy
    )

    /** Ids: 1 update check (notice when [version] is not the latest), 2 privacy policy, 3 about, 8 agreement, 9 log out. */
    private fun rows(version: String) = listOf(
        row(1, "Check for updates", null, version != latestVersion.toString()),
        row(2, "Privacy policy", "${server.url}page/privacy"),
        row(3, "About us", null),
        row(8, "User agreement", null),
        row(9, "Cancel account", null)
    )

    private fun row(id: Int, text: String, url: String?, notice: Boolean = false) =
        mapOf("id" to id, "text" to text, "url" to url, "notice" to notice)

    private fun update() = mapOf(
        "version" to latestVersion,
        "versionName" to "1.$latestVersion",
        "content" to "Version code $latestVersion: faster pages and fixes.",
        "url" to "${server.url}download/$latestVersion"
    )

    private fun com.google.gson.JsonObject.version() = get("version")?.takeIf { !it.isJsonNull }?.asString ?: ""
}
