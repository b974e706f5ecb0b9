/*
 * Downloads one URL on its own thread; asset stays null until run stores FileDownloader's result.
 */
package com.zensalix.supermaxadventure.promo;

import com.zensalix.supermaxadventure.helpers.FileDownloader;

public final class AssetLoaderThread extends Thread {
  private String url;

  public com.badlogic.gdx.files.FileHandle asset;

  public AssetLoaderThread(String url) {
    this.url = url;
  }

  @Override
  public final void run() {
    this.asset = FileDownloader.download(url);
  }
}
