package com.zensalix.supermaxadventure.promo;

import com.zensalix.supermaxadventure.helpers.FileDownloader;

public final class AssetLoaderThread extends Thread {
  private String path;

  public com.badlogic.gdx.files.FileHandle asset;

  public AssetLoaderThread(String path) {
    this.path = path;
  }

  @Override
  public final void run() {
    this.asset = FileDownloader.download(path);
  }
}
