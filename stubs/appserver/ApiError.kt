// Part of the app-server stand-in (stubs/appserver): a refused request.
package appserver

/** Thrown by a route handler; the server answers `{"code":code,"msg":msg}`. */
class ApiError(val code: Int, val msg: String) : RuntimeException(msg)
