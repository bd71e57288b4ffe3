/*
 * Lists the souls in ascending stage order, each with a stage number and a default kill
 * requirement; getUnlockedSouls relies on declaration order matching stage order.
 */
package net.melmevio.soulreaper.soul;

public enum SoulType {
    //stages id, default kills required
    NONE(0, 0),
    STRIKE(1, 2),
    WIND(2, 4),
    GUARDIAN(3, 5),
    OMNISCIENT(4, 7),
    APOCALYPSE(5, 10),
    TIMELORD(6, 14),
    DARKNESS(7, 17),
    DEATH(8, 20);

    private final int stage;
    private final int defaultKillsRequired;

    SoulType(int stage, int defaultKillsRequired){
        this.stage = stage;
        this.defaultKillsRequired = defaultKillsRequired;
    }

    public int getStage() {
        return stage;
    }

    public int getDefaultKillsRequired(){ return defaultKillsRequired; }
    public static SoulType getByStage(int stage){
        for(SoulType type : values()) {
            if(type.getStage() == stage){
                return type;
            }
        }
        // Any stage with no matching type, such as a negative or out-of-range one, maps to NONE.
        return NONE;
    }
}
