// Part of the app-server stand-in (stubs/appserver): the reward routes (double reward).
package appserver

/**
 * `reward/double`: doubles the reward of a finished video once per `did`; the doubled amount is
 * credited to the user's balance. A missing did or a second request for one is refused.
 */
class RewardRoutes(server: AppServer) {
    private val doubled = mutableSetOf<String>()

    init {
        server.route("reward/double") { req ->
            val did = req.get("did")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            if (did.isBlank()) throw ApiError(400, "missing did")
            if (!doubled.add(did)) throw ApiError(409, "already doubled")
            val gold = (server.random.nextInt(10, 100) * 2) / 100.0
            server.user.balance += gold
            mapOf("gold" to gold, "balance" to server.user.balance)
        }
    }
}
