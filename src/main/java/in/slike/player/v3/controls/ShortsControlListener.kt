package `in`.slike.player.v3.controls

/**
 * Every callback has a default body, so implementers override only what they need;
 * getNextPlaylistId defaults to empty.
 */
interface ShortsControlListener {
    fun onShareClick(shareModel: ShareModel){}
    fun onWhatsAppClick(shareModel: ShareModel){}
    fun onPageChange(currentIndex:Int){}
    fun onLogoClick(){}
    fun onCloseClick(){}
    fun getNextPlaylistId():String{
        return ""
    }
}
