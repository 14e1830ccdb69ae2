// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.sim;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's own solver: sets the voltage of every node connected to the given nodes by
 * nodal analysis (wires as conductances, ideal voltage sources), with one node of each
 * connected circuit held at 0 V.
 */
public final class ElectricalNetwork {

    private ElectricalNetwork() {
    }

    public static void solve(Collection<FloatingNode> nodes) {
        Set<FloatingNode> done = new LinkedHashSet<>();
        for (FloatingNode seed : nodes) {
            if (!done.contains(seed)) {
                List<FloatingNode> circuit = collect(seed);
                done.addAll(circuit);
                solveCircuit(circuit);
            }
        }
    }

    private static List<FloatingNode> collect(FloatingNode seed) {
        Set<FloatingNode> seen = new LinkedHashSet<>();
        Deque<FloatingNode> queue = new ArrayDeque<>();
        seen.add(seed);
        queue.add(seed);
        while (!queue.isEmpty()) {
            FloatingNode node = queue.poll();
            List<FloatingNode> next = new ArrayList<>();
            for (ElectricWire wire : node.wires) {
                next.add(wire.node1);
                next.add(wire.node2);
            }
            for (VoltageSource source : node.sources) {
                next.add(source.positive);
                next.add(source.negative);
            }
            for (FloatingNode n : next) {
                if (seen.add(n)) {
                    queue.add(n);
                }
            }
        }
        return new ArrayList<>(seen);
    }

    private static void solveCircuit(List<FloatingNode> nodes) {
        Map<FloatingNode, Integer> index = new HashMap<>();
        for (int i = 1; i < nodes.size(); i++) {
            index.put(nodes.get(i), i - 1);
        }
        Set<ElectricWire> wires = new LinkedHashSet<>();
        Set<VoltageSource> sources = new LinkedHashSet<>();
        for (FloatingNode node : nodes) {
            wires.addAll(node.wires);
            sources.addAll(node.sources);
        }
        int n = nodes.size() - 1;
        int size = n + sources.size();
        double[][] a = new double[size][size];
        double[] b = new double[size];
        for (ElectricWire wire : wires) {
            double g = 1.0 / wire.resistance;
            Integer i = index.get(wire.node1);
            Integer j = index.get(wire.node2);
            if (i != null) {
                a[i][i] += g;
            }
            if (j != null) {
                a[j][j] += g;
            }
            if (i != null && j != null) {
                a[i][j] -= g;
                a[j][i] -= g;
            }
        }
        int k = n;
        for (VoltageSource source : sources) {
            Integer p = index.get(source.positive);
            Integer q = index.get(source.negative);
            if (p != null) {
                a[p][k] += 1;
                a[k][p] += 1;
            }
            if (q != null) {
                a[q][k] -= 1;
                a[k][q] -= 1;
            }
            b[k] = source.voltage;
            k++;
        }
        double[] x = gauss(a, b);
        nodes.get(0).voltage = 0;
        for (int i = 1; i < nodes.size(); i++) {
            nodes.get(i).voltage = x == null ? 0 : x[i - 1];
        }
    }

    /** Gaussian elimination with partial pivoting; null when the circuit has no single answer. */
    private static double[] gauss(double[][] a, double[] b) {
        int size = b.length;
        for (int col = 0; col < size; col++) {
            int pivot = col;
            for (int row = col + 1; row < size; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-12) {
                return null;
            }
            double[] rowTmp = a[col];
            a[col] = a[pivot];
            a[pivot] = rowTmp;
            double bTmp = b[col];
            b[col] = b[pivot];
            b[pivot] = bTmp;
            for (int row = col + 1; row < size; row++) {
                double f = a[row][col] / a[col][col];
                for (int c = col; c < size; c++) {
                    a[row][c] -= f * a[col][c];
                }
                b[row] -= f * b[col];
            }
        }
        double[] x = new double[size];
        for (int row = size - 1; row >= 0; row--) {
            double sum = b[row];
            for (int c = row + 1; c < size; c++) {
                sum -= a[row][c] * x[c];
            }
            x[row] = sum / a[row][row];
        }
        return x;
    }
}
