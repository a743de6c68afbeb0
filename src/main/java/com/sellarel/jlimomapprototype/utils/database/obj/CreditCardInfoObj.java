package com.sellarel.jlimomapprototype.utils.database.obj;

/**
 * Credit card handed to the card editor (CCEditorFragment); it carries no members yet.
 */

public class CreditCardInfoObj {
}
