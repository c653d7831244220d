package com.prisarix.game.puzzlelover.basics.snapshots;

import java.io.Serializable;

/**
 * Interface defining the contract for serializable snapshots.
 *
 */
public interface SerializableSnapshot extends Serializable {}
