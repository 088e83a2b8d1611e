package app.animation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class plays a set of {@link Animator2} objects in the specified order. Animations
 * can be set up to play together or in sequence.
 */
public final class AnimatorSet2 extends Animator2 {

    /**
     * Set of Animator2 objects in the current sets
     */
    private ArrayList<Animator2> playingSet = new ArrayList<Animator2>();

    /**
     * Map of all Animator2 objects in this set to their nodes
     */
    private HashMap<Animator2, Node> nodeMap = new HashMap<Animator2, Node>();

    /**
     * All animations in this set, represented by nodes
     */
    private ArrayList<Node> nodes = new ArrayList<Node>();

    /**
     * A sorted set of nodes, from which we can calculate all internal logic to play
     * as a set of animations with a given set of dependencies.
     */
    private ArrayList<Node> sortedNodes = new ArrayList<Node>();

    /**
     * Flag indicating whether the nodes should be sorted prior to playing. This
     * flag allows us to cache the previous sorted nodes so that if the sequence
     * is replayed with no changes, it does not have to re-sort the nodes again.
     */
    private boolean needsSort = true;

    /**
     * Created on the first start and reused across runs. Each child removes it from itself when
     * that child ends.
     */
    private SetListener setListener = null;

    /**
     * Starts this AnimatorSet.
     */
    @Override
    public void start() {
        // Level-by-level topological sort. Nodes without dependencies come first. Each level is
        // appended, removed from its children's parents lists, and any child left with no parents
        // forms the next level. Example: play(A).before(B) and play(B).before(C) sort as A, B, C.
        if (needsSort) {
            sortedNodes.clear();
            ArrayList<Node> rootNodes = new ArrayList<Node>();

            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                Node node = nodes.get(i);
                if (node.dependencies == null || node.dependencies.size() == 0) {
                    rootNodes.add(node);
                } else {
                    // Restores the parents lists used up by an earlier sort.
                    for (Dependency dependency : node.dependencies) {
                        if (!node.parents.contains(dependency.node)) {
                            node.parents.add(dependency.node);
                        }
                    }
                }
                node.done = false;
            }
            ArrayList<Node> tmpRoots = new ArrayList<Node>();
            while (rootNodes.size() > 0) {
                int numRoots = rootNodes.size();
                for (int j = 0; j < numRoots; ++j) {
                    Node root = rootNodes.get(j);
                    sortedNodes.add(root);
                    if (root.children != null) {
                        int numChildren = root.children.size();
                        for (int k = 0; k < numChildren; ++k) {
                            Node node = root.children.get(k);
                            // This consumes the parents lists. They are rebuilt from dependencies
                            // on later starts. parents is non-null here because
                            // children are only linked through addDependency, which creates it.
                            node.parents.remove(root);
                            if (node.parents.size() == 0) {
                                tmpRoots.add(node);
                            }
                        }
                    }
                }
                rootNodes.clear();
                rootNodes.addAll(tmpRoots);
                tmpRoots.clear();
            }
            needsSort = false;
            // A node on a cycle never reaches an empty parents list, so it is never appended and
            // the counts differ.
            if (sortedNodes.size() != nodes.size()) {
                throw new IllegalStateException("Circular dependencies cannot exist"
                        + " in AnimatorSet");
            }
        } else {
            // Doesn't need sorting, but still need to add in the dependencies
            Node node;
            int numNodes = nodes.size();
            for (int i = 0; i < numNodes; ++i) {
                node = nodes.get(i);
                // Restores the parents lists used up by the previous sort and clears done for the
                // new run.
                if (node.dependencies != null && node.dependencies.size() > 0) {
                    int numDependencies = node.dependencies.size();
                    for (int j = 0; j < numDependencies; ++j) {
                        Dependency dependency = node.dependencies.get(j);
                        if (node.parents == null) {
                            node.parents = new ArrayList<Node>();
                        }
                        if (!node.parents.contains(dependency.node)) {
                            node.parents.add(dependency.node);
                        }
                    }
                }
                node.done = false;
            }
        }
        // Now, sort out what nodes to play now, which to delay, and set up listeners
        // accordingly
        Node node;
        int numSortedNodes = sortedNodes.size();

        // Reset all animator listeners

        for (int i = 0; i < numSortedNodes; ++i) {
            node = sortedNodes.get(i);
            ArrayList<AnimatorListener> nodeListeners = node.animation.listeners;
            if (nodeListeners != null && nodeListeners.size() > 0) {
                ArrayList<AnimatorListener> nodeListenersCopy =
                        new ArrayList<AnimatorListener>(nodeListeners);
                for (AnimatorListener testListener : nodeListenersCopy) {
                    if (testListener instanceof DependencyListener
                            || testListener instanceof SetListener) {
                        node.animation.removeListener(testListener);
                    }
                }
            }
        }
        ArrayList<Node> nodesToStart = new ArrayList<Node>();
        for (int i = 0; i < numSortedNodes; ++i) {
            node = sortedNodes.get(i);
            if (setListener == null) {
                setListener = new SetListener(this);
            }
            // Nodes without dependencies start directly. Every other node gets a
            // DependencyListener on each predecessor. dependenciesCopy is used up as those fire,
            // leaving dependencies intact for the next run.
            if (node.dependencies == null || node.dependencies.size() == 0) {
                nodesToStart.add(node);
            } else {
                int numDependencies = node.dependencies.size();
                for (int j = 0; j < numDependencies; ++j) {
                    Dependency dependency = node.dependencies.get(j);
                    dependency.node.animation.addListener(
                            new DependencyListener(this, node, dependency.rule));
                }
                node.dependenciesCopy = (ArrayList<Dependency>) node.dependencies.clone();
            }
            // Every node, started directly or not, reports its end to the set through this shared
            // listener.
            node.animation.addListener(setListener);
        }
        // Now that all dependencies are set up, start the animations that should be started.

        for (Node node2 : nodesToStart) {
            node2.animation.start();
            playingSet.add(node2.animation);
        }
        if (listeners != null) {
            // Iterates a copy so callbacks may add or remove listeners on this set.
            ArrayList<Animator2.AnimatorListener> tmpListeners =
                    (ArrayList<Animator2.AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
        if (nodes.size() == 0) {
            // Handle unusual case where empty AnimatorSet is started - should send out
            // end event immediately since the event will not be sent out at all otherwise

            if (listeners != null) {
                ArrayList<Animator2.AnimatorListener> tmpListeners =
                        (ArrayList<Animator2.AnimatorListener>) listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onAnimationEnd(this);
                }
            }
        }
    }

    /**
     * Listener attached to an animation that another node depends on. When the
     * dependency is satisfied, the dependent is started.
     */
    private static class DependencyListener implements AnimatorListener {

        private AnimatorSet2 set;

        /**
         * These were the parameters that the caller used to declare the dependency
         * of node to dependent.
         */
        private int rule;
        private Node node;

        public DependencyListener(AnimatorSet2 set, Node node, int rule) {
            this.set = set;
            this.node = node;
            this.rule = rule;
        }

        /**
         * Drops the one dependency that matches this rule and predecessor, and detaches this
         * listener from the predecessor. If nothing matches, the remove of null changes nothing.
         */
        private void onDependencySatisfied(Animator2 dependencyAnimation) {
            // Remove Animator2 dependency after being signalled
            Dependency dependencyToRemove = null;
            int numDependencies = node.dependenciesCopy.size();
            for (int j = 0; j < numDependencies; ++j) {
                Dependency dependency = node.dependenciesCopy.get(j);
                if (dependency.rule == rule && dependency.node.animation == dependencyAnimation) {
                    dependencyToRemove = dependency;
                    dependencyAnimation.removeListener(this);
                    break;
                }
            }
            node.dependenciesCopy.remove(dependencyToRemove);
            if (node.dependenciesCopy.size() == 0) {
                // All dependencies have been satisfied: start this node
                node.animation.start();
                set.playingSet.add(node.animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator2 animation) {
        }

        @Override
        public void onAnimationEnd(Animator2 animation) {
            // AFTER dependencies are released when the predecessor ends and WITH ones when it
            // starts. A cancelled predecessor releases nothing.
            if (rule == Builder.AFTER) {
                onDependencySatisfied(animation);
            }
        }

        @Override
        public void onAnimationStart(Animator2 animation) {
            if (rule == Builder.WITH) {
                onDependencySatisfied(animation);
            }
        }
    }

    /**
     * This listener is the mechanism by which the AnimatorSet2 tracks the end of its
     * child animations and notifies its own listeners when all of them are done.
     */
    private class SetListener implements Animator2.AnimatorListener {
        private AnimatorSet2 set;

        public SetListener(AnimatorSet2 set) {
            this.set = set;
        }

        @Override
        public void onAnimationCancel(Animator2 animation) {

        }

        @Override
        public void onAnimationEnd(Animator2 animation) {
            // Detached so the reused listener is not called again for this child in the same run.
            animation.removeListener(this);
            playingSet.remove(animation);
            // The set's own end fires only once every sorted node is done. Example: with A then B,
            // A's end is not enough; B's end triggers it.
            Node animNode = set.nodeMap.get(animation);
            animNode.done = true;
            boolean allDone = true;
            for (Node node : set.sortedNodes) {
                if (!node.done) {
                    allDone = false;
                    break;
                }
            }
            if (allDone) {
                // If this was the last child animation to end, then notify listeners that this set is
                // finished
                if (listeners != null) {
                    ArrayList<Animator2.AnimatorListener> tmpListeners =
                            (ArrayList<Animator2.AnimatorListener>) listeners.clone();
                    int numListeners = tmpListeners.size();
                    for (int i = 0; i < numListeners; ++i) {
                        tmpListeners.get(i).onAnimationEnd(set);
                    }
                }
            }
        }

        @Override
        public void onAnimationStart(Animator2 animation) {
        }
    }

    /**
     * This class is the mechanism by which animations are started based on whether
     * their predecessor animation has started or ended
     */
    public class Builder {

        /**
         * Modes for animation dependencies, which are declared in the Builder. These
         * are the two levels of rules by which dependencies are declared.
         */
        // A with B, A after B
        private static final int WITH = 0;
        private static final int AFTER = 1;

        private Node current;

        /**
         * Reuses the node already mapped to this animation, so one Animator2 passed several times
         * stays a single node.
         */
        Builder(Animator2 anim) {
            current = nodeMap.get(anim);
            if (current == null) {
                current = new Node(anim);
                nodeMap.put(anim, current);
                nodes.add(current);
            }
        }


        /**
         * Sets up the given animation to play after the current one ends.
         *
         * @param anim the animation to play after the current one
         * @return this Builder
         */
        public Builder before(Animator2 anim) {
            // The given animation waits for the current one to end. Calling before repeatedly on
            // one Builder fans out from the same current node.
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            node.addDependency(new Dependency(current, AFTER));
            return this;
        }

        /**
         * Sets up the given animation to play at the same time as the current one: it starts when
         * the current one starts.
         *
         * @param anim the animation to play together with the current one
         * @return this Builder
         */
        public Builder with(Animator2 anim) {
            Node node = nodeMap.get(anim);
            if (node == null) {
                node = new Node(anim);
                nodeMap.put(anim, node);
                nodes.add(node);
            }
            node.addDependency(new Dependency(current, WITH));
            return this;
        }

    }

    /**
     * Used in AnimatorSet2 to set a dependency rule.
     */
    private static class Dependency {
        public Node node;
        /**
         * Whether this dependency is satisfied when the predecessor animation
         * ends or starts. One of {@link Builder#AFTER},
         * {@link Builder#WITH}.
         */
        public int rule;

        public Dependency(Node node, int rule) {
            this.node = node;
            this.rule = rule;
        }
    }

    /**
     * Each Animator2 object is a node, along with a set of dependencies that the animation
     * must wait for before starting. Note that the dependencies do not add nodes to the nodes
     * list. The nodes and dependencies together form the dependency graph that is traversed
     * to figure out which nodes to start at which point in time.
     */
    private static class Node implements Cloneable {
        public Animator2 animation;

        /**
         * Child nodes are the nodes associated with animations that are
         * waiting for this animation to finish before they start. This is
         * null if there are no to dependents.
         */
        public ArrayList<Node> children = null;

        /**
         * Parent nodes are the nodes associated with animations that this
         * node's animation is waiting for. It is parent to children relationship.
         * This is null if there are no parent.
         */
        public ArrayList<Node> parents = null;

        /**
         * Dependents are all the dependent rules attached to this node.
         * This is null if there are no dependents.
         */
        public ArrayList<Dependency> dependencies = null;
        public ArrayList<Dependency> dependenciesCopy = null;

        /**
         * Keeps track of whether an animation is done
         */
        public boolean done = false;

        public Node(Animator2 animation) {
            this.animation = animation;
        }


        /**
         * Add a dependent to the current node. Animator2 associated with a dependentInfo
         * must wait until the Animator2 associated with this node to meet the specified rule.
         * 为当前节点添加依赖项。与依赖相关联的动画师必须等到与此节点相关联的动画师达到指定的规则为止。
         */
        public void addDependency(Dependency dependency) {
            // dependencies and parents are created together, so parents is non-null whenever
            // dependencies is. parents skips repeats, but children does not.
            if (dependencies == null) {
                dependencies = new ArrayList<Dependency>();
                parents = new ArrayList<Node>();
            }
            dependencies.add(dependency);
            if (!parents.contains(dependency.node)) {
                parents.add(dependency.node);
            }

            Node dependencyNode = dependency.node;
            if (dependencyNode.children == null) {
                dependencyNode.children = new ArrayList<Node>();
            }
            dependencyNode.children.add(this);
        }

        /**
         * Deep-copies the animation. The lists are still shared after super.clone, and the set's
         * clone replaces them.
         */
        @Override
        public Node clone() {
            try {
                Node node = (Node) super.clone();
                node.animation = animation.clone();
                return node;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError();
            }
        }
    }


    @Override
    public AnimatorSet2 clone() {
        // needsSort is forced true so the clone sorts its own nodes on first start.
        final AnimatorSet2 anim = (AnimatorSet2) super.clone();
        /**
         * The basic clone() operation copies all items. However, since this is a copy of an
         * existing set, its set of nodes, nodeMap, etc., must correctly correspond to the clone.
         */
        anim.needsSort = true;
        anim.setListener = null;
        anim.playingSet = new ArrayList<Animator2>();
        anim.nodeMap = new HashMap<Animator2, Node>();
        anim.nodes = new ArrayList<Node>();
        anim.sortedNodes = new ArrayList<Node>();
        // Walk through the old nodes list, cloning each node and adding the
        // new nodes to the clone's lists
        HashMap<Node, Node> clonesMap = new HashMap<Node, Node>();
        for (Node node : nodes) {
            Node nodeClone = node.clone();
            clonesMap.put(node, nodeClone);
            anim.nodes.add(nodeClone);
            // Keyed by the cloned animation so the clone's SetListener lookups find the clone's
            // nodes.
            anim.nodeMap.put(nodeClone.animation, nodeClone);
            // Clear out the dependencies in the clone; we'll set these up manually
            // later.
            nodeClone.dependencies = null;
            nodeClone.dependenciesCopy = null;
            nodeClone.children = null;
            nodeClone.parents = null;

            // clear out any set listeners that were set up by the AnimatorSet2
            ArrayList<Animator2.AnimatorListener> cloneListeners = nodeClone.animation.listeners;
            if (cloneListeners != null) {
                ArrayList<AnimatorListener> listenersToRemove = null;
                for (AnimatorListener listener : cloneListeners) {
                    // Only SetListener entries are removed here. Copied DependencyListener entries
                    // stay until start strips both kinds.
                    if (listener instanceof SetListener) {
                        if (listenersToRemove == null) {
                            listenersToRemove = new ArrayList<AnimatorListener>();
                        }
                        listenersToRemove.add(listener);
                    }
                }
                if (listenersToRemove != null) {
                    for (AnimatorListener listener : listenersToRemove) {
                        cloneListeners.remove(listener);
                    }
                }
            }
        }
        // Now that we've cloned all of the nodes, we're ready to walk through their
        // dependencies, recreating the dependency graph in the clone.
        for (Node node : nodes) {
            Node nodeClone = clonesMap.get(node);
            if (node.dependencies != null) {
                for (Dependency dependency : node.dependencies) {
                    Node dependencyClone = clonesMap.get(dependency.node);
                    nodeClone.addDependency(
                            new Dependency(dependencyClone, dependency.rule));
                }
            }
        }
        return anim;
    }

    /**
     * This begins the building of the dependencies for this set of animations. Calling this
     * method indicates that the animation passed in as a parameter will be used in
     * dependencies with previously declared animations.
     *
     * @param anim The animation whose dependencies will be considered in the dependencies of
     *             animations added in previous or subsequent calls to the play() or
     *             {@link Builder}
     *             methods.
     * @return the Builder object that makes it possible to set up a set of dependencies
     * pertaining to the <code>anim</code> object just passed in as the current
     * animation.
     */
    public Builder play(Animator2 anim) {
        // Any new play call marks the cached sort stale.
        this.needsSort = true;
        return new Builder(anim);
    }

}
