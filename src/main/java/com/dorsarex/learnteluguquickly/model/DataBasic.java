/*
 * Mutable holder for one package-private string field, with a getter and setter.
 */
package com.dorsarex.learnteluguquickly.model;

public class DataBasic {
    String tempo;
    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }


}
