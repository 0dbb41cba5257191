package adinfo

import com.sybezo.brief.entity.ads.AdSource

/**
 * One ad a brief slot may show, as the brief feed describes it; its source says which network's
 * request it becomes.
 */
abstract class AdInfo(val source: AdSource)
