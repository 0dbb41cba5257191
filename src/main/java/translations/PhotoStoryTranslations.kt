/*
 * Brief translations whose private slideshow label still drives equality, hashing and printing.
 */
package translations

import briefs.BriefTranslations

class PhotoStoryTranslations(private val slideshow : String) : BriefTranslations(){

    /**
     * Another instance's private field is readable here because it is the same class.
     */
    override fun equals(other: Any?) = when (other){
        is PhotoStoryTranslations -> other.slideshow == this.slideshow
        else -> false
    }

    override fun hashCode(): Int {
        return slideshow.hashCode()
    }

    override fun toString(): String {
        return "PhotoStoryTranslations(slideshow=$slideshow)"
    }

}
