/*
 * Holds optional auction price, minimum-to-win and winning source values as strings.
 */
package com.adsbynimbus.request

public class AuctionPriceInfo(
    public val auctionPrice: String? = null,
    public val auctionMinToWin: String? = null,
    public val winningSource: String? = null,
)
