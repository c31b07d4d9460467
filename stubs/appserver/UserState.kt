// Part of the app-server stand-in (stubs/appserver): the one user the server keeps.
package appserver

/** The signed-in user: the one place for the balance that every crediting/debiting route uses. */
class UserState(
    var id: String,
    var name: String,
    var avatar: String,
    var balance: Double,
    val boundPayTypes: MutableSet<Int>
)
