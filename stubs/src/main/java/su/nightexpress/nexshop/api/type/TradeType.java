// Stand-in for ExcellentShop's API (no registry serves it).
package su.nightexpress.nexshop.api.type;

public enum TradeType { BUY, SELL }
