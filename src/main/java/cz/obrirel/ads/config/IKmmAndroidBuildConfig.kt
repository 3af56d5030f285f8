/*
 * Supplies a default Android user agent assembled from the VM version and android.os.Build fields,
 * rebuilt on every read.
 */
package cz.obrirel.ads.config

import android.os.Build

public interface IKmmAndroidBuildConfig : IKmmBuildConfig {
    override val userAgent: String
        get() {
            val tmpUa = StringBuilder("Dalvik/")
            tmpUa.append(System.getProperty("java.vm.version"))
            tmpUa.append(" (Linux; U; Android ")
            var version = Build.VERSION.RELEASE
            // An empty release string becomes 1.0, so the version slot is never blank.
            if (version.isEmpty()) {
                version = "1.0"
            }
            tmpUa.append(version)
            // The model is added only when the codename is REL; for example, release 13, model X1
            // and id AB12 give "...Android 13; X1 Build/AB12; ...)".
            if ("REL" == Build.VERSION.CODENAME) {
                val model = Build.MODEL
                if (model.isNotEmpty()) {
                    tmpUa.append("; $model")
                }
            }

            val id = Build.ID

            if (id.isNotEmpty()) {
                tmpUa.append(" Build/$id")
            }

            tmpUa.append("; kmm-sznadvert/1.1.0)")
            return tmpUa.toString()
        }
}
