/*
 * Registers a new AuthInterceptor as an application interceptor on the OkHttpClient builder it
 * receives.
 */
package app.nav

import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.network.AuthInterceptor
import okhttp3.OkHttpClient

internal class AuthClientConfigurer : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        val replaceableTag = MainActivity.ZERO_VALUE
        builder.addInterceptor(AuthInterceptor())
        return 
    }
}
