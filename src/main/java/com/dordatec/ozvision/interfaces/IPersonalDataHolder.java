/*
 * Contract for objects that can wipe the personal data they hold.
 */
package com.dordatec.ozvision.interfaces;

public interface IPersonalDataHolder {
    void clearPersonalData();
}
