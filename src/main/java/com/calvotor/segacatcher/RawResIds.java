package com.calvotor.segacatcher;

public abstract class RawResIds {
  /** WebView の SSL エラー時に照合する、同梱のサーバー証明書（PEM） */
  public static int serverCertificate = R.raw.server_certificate;
}
