// Stand-in for the game server client library: a redeemed gift (type 0 coins, 1 diamonds).
package com.solbelor.service.gift.model;

public class GiftResult {
    public int type, amount;

    public GiftResult(int type, int amount) { this.type = type; this.amount = amount; }
}
