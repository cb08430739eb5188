/*
 * Declares every server-tunable setting of the zone system and compiles them into one Forge config
 * spec inside a static initializer. All values sit under a single "general" section, opened with
 * push and closed with pop before the spec is built. Each public handle is assigned exactly once,
 * before SPEC, as static final fields must be.
 */
package net.Brarenex.regenerative_zones.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RgZConfig {
    public static final ForgeConfigSpec SPEC;

    /** Average time in ticks for blocks to regenerate */
    public static final ForgeConfigSpec.IntValue AVERAGE_REGENERATION_TICKS;
    /** Refill chests according to loot table */
    public static final ForgeConfigSpec.BooleanValue REFILL_CHESTS;
    /** Remove chests after they have been opened */
    public static final ForgeConfigSpec.BooleanValue REMOVE_CHESTS;
    /** Number of ticks until chest removal is executed */
    public static final ForgeConfigSpec.IntValue REMOVE_CHESTS_TICK;
    /** Force load zones by default */
    public static final ForgeConfigSpec.BooleanValue FORCE_LOAD;
    /** Default for neighbor check */
    public static final ForgeConfigSpec.BooleanValue CHECK_NEIGHBOR;
    /** Remove placed blocks by default */
    public static final ForgeConfigSpec.BooleanValue REMOVE_PLACED;
    /** Delay regeneration by ticks after being damaged */
    public static final ForgeConfigSpec.BooleanValue DELAY_REGEN;
    /** Number of ticks after being damaged to regenerate */
    public static final ForgeConfigSpec.IntValue DELAY_TICKS;
    /** Custom loot table for Zone Regeneration  */
    public static final ForgeConfigSpec.ConfigValue<String> CUSTOM_LOOT_TABLE;
    /** Turn on custom loot table */
    public static final ForgeConfigSpec.BooleanValue CUSTOM_LOOT_TABLE_ON;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment("Regenerative Zones Configuration").push("general");

        // The default is 120, and accepted values run from 1 to 60*60*24*40 = 3,456,000 ticks. A
        // value outside that range fails the spec's range check rather than being used as given.
        AVERAGE_REGENERATION_TICKS = builder
                .comment("Average ticks a block takes to regenerate")
                .defineInRange("average_regeneration_ticks", 120, 1, 60 * 60 * 24 * 40);

        // According to the option text, this pairs with remove_chests_after_open: an opened chest
        // is removed, and when it regenerates it is refilled from a loot table instead of the
        // contents saved with the zone.
        REFILL_CHESTS = builder.comment("Refills chests via a loot table if they are regenerated, pair with remove_chests_after_open to regenerate loot inside zones. If false chests will regenerate with the contents they has been saved with")
                .define("refill_chests", false);

        REMOVE_CHESTS = builder.comment("Removes chests after they have been opened")
                .define("remove_chests_after_open", false);
        // The default is 120 ticks, within an allowed range of 1 to 60*60*20 = 72,000.
        REMOVE_CHESTS_TICK = builder.comment("Ticks until chest removal is executed")
                .defineInRange("remove_chests_tick", 120, 1, 60 * 60 * 20);

        // When this is false, the option text says chests fall back to the loot table they spawned
        // with, which only works if the chest was still unopened when the zone was saved.
        CUSTOM_LOOT_TABLE_ON = builder.comment("Use custom loot table for chest regeneration. If false, chests will try to regenerate with the loot table they have spawned with. The latter only works if the chest was unopened when the zone was saved")
                .define("custom_loot_table_on", false);
        // This is a free-form string defaulting to empty; per its pairing with
        // custom_loot_table_on, it only matters when that flag is true.
        CUSTOM_LOOT_TABLE = builder.comment("Custom Loot table used for zone regeneration chests")
                .define("custom_loot_table", "");

        FORCE_LOAD = builder
                .comment("Force load zones by default (usually not necessary)")
                .define("force_load_zones", false);

        CHECK_NEIGHBOR = builder
                .comment("Only regenerates blocks that have a solid neighbor, if a floating block is attempted to generate, it regenerates one that isn't instead")
                .define("check_if_solid_neighbor", true);

        REMOVE_PLACED = builder
                .comment("Removes blocks that are added to positions where the zone normally has air")
                .define("remove_placed", true);

        DELAY_REGEN = builder
                .comment("Will delay regeneration by delay_ticks since last damaged")
                .define("delay_regen", false);
        // Unlike its neighbours, this value carries no builder comment. It defaults to 100, within
        // 1 to 72,000 ticks, and according to delay_regen's text it only takes effect when
        // delay_regen is true.
        DELAY_TICKS = builder
                .defineInRange("delay_ticks", 100, 1, 60 * 60 * 20);

        // pop closes the "general" section, so build must come after it, or the section would be
        // left open when the spec is compiled.
        builder.pop();
        SPEC = builder.build();
    }
}
