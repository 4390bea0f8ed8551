/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.dataProc;

/**
 * Configuration of a sensor's fit (conversion of the field text into a value): the simple
 * class name of a fit class in package {@code com.satlantic.dacnet.fitType}.
 */
public class BaseFitType {

    private String fitTypeName;

    public BaseFitType(String fitTypeName) {
        this.fitTypeName = fitTypeName;
    }

    public String getFitTypeName() {
        return fitTypeName;
    }

    public void setFitTypeName(String fitTypeName) {
        this.fitTypeName = fitTypeName;
    }
}
