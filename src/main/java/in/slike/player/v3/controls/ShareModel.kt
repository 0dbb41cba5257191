/*
 * A mutable share payload, and every field defaults to empty.
 */
package `in`.slike.player.v3.controls

class ShareModel {
    var title:String = ""
    var mediaId:String = ""
    var imgUrl:String = ""
    var msid:String = ""
    var path:String = ""
}
