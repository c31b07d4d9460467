// Stand-in for JetpackMvvm's me.hgj.jetpackmvvm.ext.getVmClazz (library not served here).
package me.hgj.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

/** The first type argument of [obj]'s generic superclass, e.g. the VM class of a base fragment. */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM =
    (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
