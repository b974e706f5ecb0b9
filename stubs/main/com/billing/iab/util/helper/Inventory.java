// Stand-in for the in-app billing sample's Inventory (com.billing.iab.util.helper): the purchases the user owns.
package com.billing.iab.util.helper;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
