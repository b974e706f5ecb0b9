/*
 * Stateless type the rating dialog passes to GameServicesProxy.openUrl.
 */
package com.zensalix.supermaxadventure.promo;

public final class RestartAction {
}
