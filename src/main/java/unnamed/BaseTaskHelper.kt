/*
 * Declares an empty abstract base class with no members or constructor parameters.
 */
package unnamed

abstract class BaseTaskHelper
