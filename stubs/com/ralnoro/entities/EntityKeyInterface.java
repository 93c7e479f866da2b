// Stand-in for the platform's entity key: identifies an entity.
package com.ralnoro.entities;

public interface EntityKeyInterface {
}
