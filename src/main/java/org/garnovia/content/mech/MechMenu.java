package org.garnovia.content.mech;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModMenus;
import org.jetbrains.annotations.Nullable;

/**
 * The PRM cargo GUI: 18 cargo slots, the two arm slots, and the player's
 * inventory. The juice/health readouts ride a {@link ContainerData}, synced to
 * the player who opened it.
 *
 * <p>The client reads the mech's entity id from the open packet and works on
 * local stand-in containers; the server uses the mech's own.
 */
public class MechMenu extends AbstractContainerMenu {

    /** Top-left of the first cargo slot (2 rows of 9) and the arm slots. */
    public static final int CARGO_X = 44, CARGO_Y = 34;
    /**
     * The arm slots sit either side of the cargo grid, which spans x 44 to 188.
     */
    public static final int ARM_R_X = 16, ARM_L_X = 214, ARM_Y = 43;
    /** Top-left of the player's inventory. */
    public static final int INVENTORY_X = 43, INVENTORY_Y = 150;

    /** Readout slots in {@link #data}; energy and capacity in thousands so they fit a short. */
    public static final int D_ENERGY = 0;
    public static final int D_CAPACITY = 1;
    public static final int D_HEALTH = 2;
    public static final int D_MAX_HEALTH = 3;

    /** Cargo then the two arm slots: the contiguous `quickMoveStack` boundary. */
    private static final int MACHINE_SLOTS = PrmMechEntity.CARGO_SLOTS + 2;

    /** Null only on the client: the factory couldn't find the entity. */
    private final @Nullable PrmMechEntity mech;
    private final ContainerData data;

    /** The client factory: reads the mech's entity id; the containers are local stand-ins. */
    public MechMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The entity is looked up in the client level. If it is missing or not a PRM, the mech is
        // null and stillValid returns false. The four data values are filled by the server's sync.
        this(id, inventory,
                inventory.player.level().getEntity(buf.readVarInt()) instanceof PrmMechEntity found
                        ? found : null,
                new SimpleContainer(PrmMechEntity.CARGO_SLOTS), new SimpleContainer(2), new SimpleContainerData(4));
    }

    /** The server factory: both containers are the mech's own. */
    public MechMenu(int id, Inventory inventory, PrmMechEntity mech) {
        // Values are read fresh from the live mech on each sync. set is a no-op, so values sent
        // from the client are never applied.
        this(id, inventory, mech, mech.cargo(), mech.arms(), new ContainerData() {
            @Override
            public int get(int slot) {
                return switch (slot) {
                    // For example, an energy of 250000 syncs as 250.
                    case D_ENERGY -> mech.energy() / 1000;
                    case D_CAPACITY -> PrmMechEntity.capacity() / 1000;
                    // Health is truncated, so 7.9 shows as 7.
                    case D_HEALTH -> (int) mech.getHealth();
                    case D_MAX_HEALTH -> (int) mech.getMaxHealth();
                    default -> 0;
                };
            }

            @Override
            public void set(int slot, int value) {}

            @Override
            public int getCount() {
                // Must match the four D_ slots and the client's SimpleContainerData(4).
                return 4;
            }
        });
    }

    private MechMenu(int id, Inventory inventory, @Nullable PrmMechEntity mech, Container cargo,
                     Container arms, ContainerData data) {
        super(ModMenus.MECH.get(), id);
        this.mech = mech;
        this.data = data;

        // Slot order is cargo 0–17, arms 18–19, main inventory 20–46, hotbar 47–55. The
        // quickMoveStack ranges rely on this order and on CARGO_SLOTS being the 2×9 added here.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(cargo, col + row * 9, CARGO_X + col * 18, CARGO_Y + row * 18));
            }
        }
        addSlot(armSlot(arms, 0, ARM_R_X));
        addSlot(armSlot(arms, 1, ARM_L_X));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 are the main rows; 0–8 are the hotbar.
                addSlot(new Slot(inventory, col + row * 9 + 9,
                        INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits 58 px down: three 18 px rows plus a 4 px gap.
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 58));
        }

        addDataSlots(data);
    }

    private static Slot armSlot(Container arms, int index, int x) {
        return new Slot(arms, index, x, ARM_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only drill attachments fit, one per arm slot.
                return stack.is(ModItems.DRILL_ATTACHMENT.get());
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        };
    }

    public int get(int slot) {
        return data.get(slot);
    }

    /**
     * Shift-click: machine slots move to the player's inventory; drill attachments
     * try the arm slots first, then cargo; anything else goes to cargo.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < MACHINE_SLOTS) {
            // The 36 player slots follow the machine slots. With reverse set to true, the move
            // tries the hotbar end first.
            if (!moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(ModItems.DRILL_ATTACHMENT.get())) {
            // Indices CARGO_SLOTS up to MACHINE_SLOTS are the two arm slots.
            if (!moveItemStackTo(stack, PrmMechEntity.CARGO_SLOTS, MACHINE_SLOTS, false)
                    && !moveItemStackTo(stack, 0, PrmMechEntity.CARGO_SLOTS, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, PrmMechEntity.CARGO_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks the stack in place, so an emptied source slot is cleared here.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // A non-empty return lets the caller repeat the shift-click; EMPTY ends it.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 100 is 10 blocks squared.
        return mech != null && mech.isAlive() && player.distanceToSqr(mech) < 100;
    }
}
