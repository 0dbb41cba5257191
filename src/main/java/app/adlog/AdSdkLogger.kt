/*
 * Prints each message to standard output after a fixed tag.
 */
package app.adlog

object AdSdkLogger {

    fun log(message:String){
        println("AdSdk_  $message")
    }
}
