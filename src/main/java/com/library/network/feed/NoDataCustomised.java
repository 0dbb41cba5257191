/*
 * Read-only holder for what to show when a feed has no data: a message, an image path and whether
 * a call-to-action is enabled, all fixed at construction.
 */
package com.library.network.feed;

public class NoDataCustomised {

  private String imagePath;
  private String noDataMessage;
  private boolean isCTAEnabled;

  public NoDataCustomised(String message, String imagePath, boolean isCTAEnabled) {
    this.noDataMessage = message;
    this.imagePath = imagePath;
    this.isCTAEnabled = isCTAEnabled;

  }

  public String getImagePath() {
    return imagePath;
  }

  public String getNoDataMessage() {
    return noDataMessage;
  }

  public boolean isCTAEnabled() {
    return isCTAEnabled;
  }

}
