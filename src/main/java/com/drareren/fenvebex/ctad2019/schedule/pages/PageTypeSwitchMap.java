/*
 * Holds an int array, indexed by SessionTab ordinal, that a switch over SessionTab reads to get
 * case 1 to 4 for PROGRAM, SPEAKERS, SPONSORS and ABSTRACTS.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

/* Maps SessionTab ordinals to switch case numbers. */
public final class PageTypeSwitchMap {

    /**
     * Sized to the number of SessionTab constants, so any constant not assigned in the static
     * block reads 0.
     */
    public static final int[] $SwitchMap$com$key4events$fenvebex$ctad2019$ui$schedule$pages$SessionTab = new int[SessionTab.values().length];

    static {
        $SwitchMap$com$key4events$fenvebex$ctad2019$ui$schedule$pages$SessionTab[SessionTab.PROGRAM.ordinal()] = 1;
        $SwitchMap$com$key4events$fenvebex$ctad2019$ui$schedule$pages$SessionTab[SessionTab.SPEAKERS.ordinal()] = 2;
        $SwitchMap$com$key4events$fenvebex$ctad2019$ui$schedule$pages$SessionTab[SessionTab.SPONSORS.ordinal()] = 3;
        $SwitchMap$com$key4events$fenvebex$ctad2019$ui$schedule$pages$SessionTab[SessionTab.ABSTRACTS.ordinal()] = 4;
    }

}
