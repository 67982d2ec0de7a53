package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;

public class NormalChestSorter extends BaseSorter<ItemStack> {

    @Override
    public SortStatus sort(final AdvancedChest<?, ?> advancedChest, final SortType sortType) {
        SortStatus result = SortStatus.EXECUTED;

        final NormalChest normalChest = (NormalChest) advancedChest; // Se obtiene la instancia de coffre
        List<ItemStack> items = normalChest.getAllContent(); // Se obtienen todos los items del coffre

        // Si todos los items resultan ser null (con esto se comprueba que no existen items en el coffre),
        // No se realiza ninguna acción y se retorna la bandera ANYTHING_TO_SORT
        if (items.stream().allMatch(Objects::isNull)) result = SortStatus.ANYTHING_TO_SORT;
        else {
            // Snapshot taken before compaction, so emptied or moved slots make the sorted list
            // differ and count as a change. It holds the same ItemStack objects, so their amounts
            // are compared as already updated.
            final List<ItemStack> initialItems = new ArrayList<>(items);

            // Compaction runs first so merged stacks are sorted as whole stacks. It can leave null
            // slots behind.
            compactStacks(items); // Llamada a método para compactar items preiviamente
            items = sort(items, sortType); // llamada a método padre para ordenar los items

            // Si la lista ordenada no es equiparable a la lista de items (Se reutiliza la variable "items")
            // Quiere decir que si se ejecuto el proceso.
            // Sino es el caso quiere decir que el inventario ya se encontraba ordenado
            if (!items.equals(initialItems)) ((BaseChest) advancedChest).resetFullChecker();
            else result = SortStatus.ALREADY_SORTED;
        }

        // Content is written back and page tracking reset on every outcome, including
        // ANYTHING_TO_SORT and ALREADY_SORTED.
        normalChest.setContent(items); // Se actualiza el contenido del cofre con los items ordenados
        normalChest.resetLastCheckedPages(); // Se resetea la lista que comprueba las paginas disponibles para colocar
        // items

        return result; // Se retorna el resultado del ordenamiento
    }

    /**
     * Método que se encarga de compactar los stacks de items
     *
     * @param items Lista de items a compactar
     */
    private static void compactStacks(final List<ItemStack> items) {
        // Primer bucle que establece el item camparado con el resto de items después de ejecutar un proceso de compactación
        for (int i = 0; i <= items.size() - 1; i++) {
            // Only later slots feed earlier ones, so partial stacks collect toward the front. With
            // max 64, stackA 40 and stackB 30, 24 are needed: stackA becomes 64 and stackB 6. With
            // stackB 20 instead, stackA becomes 60, stackB's slot is nulled and 4 are still
            // needed.
            final ItemStack stackA;
            // Se omite stackA si es igual a null o si su cantidad ya es igual a su máximo
            if ((stackA = items.get(i)) != null && stackA.getAmount() < stackA.getMaxStackSize()) {
                final int maxAmount = stackA.getMaxStackSize(); // se obtiene la cantidad máxima de items predeterminada
                int amountToBeFilled = maxAmount - stackA.getAmount(); // Se obtiene la cantidad
                // de items que se necesita para rellenar stackA

                // Bucle que empieza en un rango mayor al bucle principal ya que este bucle hace referencia a los demás
                // items que estan en la lista con el fin de compactar y guardar unicamente items que no se encuentren a maxAmount
                for (int j = i + 1; j <= items.size() - 1; j++) {
                    final ItemStack stackB = items.get(j);

                    // Checked before merging. An exact fill in the else branch, where bAmount
                    // equals what is needed, ends the loop here on the next pass.
                    if (stackA.getAmount() == maxAmount) break; // Si la cantidad stackA es ya igual a maxAmount no se necesita continuar el bucle
                    // isSimilar ignores amount, and full stacks are never split to feed stackA.
                    if (stackB != null && !(stackB.getAmount() >= maxAmount) && stackB.isSimilar(stackA)) { // Si los dos items se pueden compactar

                        // Almaceno la cantidad del stackB para poder compararla con el amountToBeFilled
                        final int bAmount = stackB.getAmount();
                        // Si bAmount es superior a amountToBeFilled lo que significa que todo lo que necesito para rellenar stackA lo obtengo de stackB
                        // Se establece la cantidad de stackA al máximo y se reduce la cantidad de stackB a rellenar
                        if (bAmount > amountToBeFilled) {
                            stackA.setAmount(maxAmount);
                            stackB.setAmount(bAmount - amountToBeFilled);
                        } else { // En caso de no poder rellenar todo el stackA, como minimo, se deja stackB en null para evitar repetir o ordenar mal items
                            // Se añade la cantidad de bAmount al stackA
                            stackA.setAmount(stackA.getAmount() + bAmount);
                            // Se establece stackB en null
                            items.set(j, null);
                            // Se reasigna la variable amountToBeFilled ya que se obtiene la diferencia entre el máximo de stackA y su cantidad actual
                            // (Se necesita conocer el dato de amountToBeFilled ya que este a alterado con relacion al principio de este método debido a que se incremento stackA con los items de stackB)
                            amountToBeFilled = maxAmount - stackA.getAmount();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Comparator<ItemStack> getComparator(final SortType sortType) {
        if (this.cache.containsKey(sortType)) return this.cache.get(sortType);

        // Material order is the position in materials. A type absent from that list gets -1 from
        // indexOf and, in ascending order, comes before all listed types.
        Comparator<ItemStack> comparator = Comparator
                .comparing(item -> this.materials.indexOf(item.getType()));

        switch (sortType) {
            case BYDAMAGE:
                // reversed() turns the whole chain around, so material order and durability are
                // both descending here.
                comparator = comparator
                        .thenComparing(item -> (int) item.getDurability())
                        .reversed();
            break;
            case BYAMOUNT:
                comparator = comparator
                        .thenComparing(ItemStack::getAmount)
                        .reversed();
            break;
            case BYALL:
                // After the double reversal the order is material ascending, durability ascending,
                // amount descending.
                comparator = comparator
                        .thenComparing(item -> (int) item.getDurability())
                        .reversed()
                        .thenComparing(ItemStack::getAmount)
                        .reversed();
            break;
            // Any other SortType orders by material position only.
            default:
            break;
        }

        this.cache.put(sortType, comparator); // Se agrega el comparador al cache para optimizar el sort y no tener que contruir más de una vez el comparador
        return comparator;
    }

}
