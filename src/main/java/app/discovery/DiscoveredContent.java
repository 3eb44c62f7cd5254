/*
 * Immutable value holding what one server describes about itself: its location, project id, title
 * and hash. The constructor stores all four fields and then checks the project id with
 * IdValidator.requireValidId. Equality and hash code cover every field, so two servers offering
 * the same project stay separate entries until UniqueServersFilter keeps the first.
 */
package app.discovery;

import app.util.IdValidator;

import kotlin.jvm.internal.Intrinsics;

public final class DiscoveredContent {
  
  
  private final String location;
  private final String projectId;
  private final String title;
  private final String hash;

    public DiscoveredContent(String location, String projectId, String title, String hash) {
        this.location = location;
        this.projectId = projectId;
        this.title = title;
        this.hash = hash;
        // The check reads the field only after it is assigned. If it throws, the caller never
        // receives the instance.
        IdValidator.INSTANCE.requireValidId(this.projectId);
  }

  public final String getHash() {
    return this.hash;
  }

  public final String getLocation() {
    return this.location;
  }

  public final String getProjectId() {
    return this.projectId;
  }

  public final String getTitle() {
    return this.title;
  }

    @Override
    public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof DiscoveredContent)) {
      return false;
    } else {
      DiscoveredContent that = (DiscoveredContent)other;
      // Intrinsics.areEqual compares fields that may be null without throwing.
      if (!Intrinsics.areEqual(this.location, that.location)) {
        return false;
      } else if (!Intrinsics.areEqual(this.projectId, that.projectId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.title, that.title)) {
        return false;
      } else {
        if (!Intrinsics.areEqual(this.hash, that.hash)) return false;
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    // Uses a fold with multiplier 31 in field order. Because it calls hashCode on each field
    // directly, every field must be non-null here.
    return (((this.location.hashCode() * 31 + this.projectId.hashCode()) * 31 + this.title.hashCode()) * 31 + this.hash.hashCode());
  }

  @Override
  public String toString() {
    return "DiscoveredLocalNetworkContent(location=" + this.location + ", projectId=" + this.projectId + ", title=" + this.title + ", hash=" + this.hash + ')';
  }
}
