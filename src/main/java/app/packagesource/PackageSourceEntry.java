/*
 * Immutable value for one project read from a source list: id, project URL, title, image name and
 * image source, all strings. The constructor stores the five values and then validates them, so an
 * instance exists only if every check passes. equals, hashCode and toString each cover all five
 * fields in declaration order, so two entries with equal strings compare equal, hash alike and
 * collapse to one in a set.
 */
package app.packagesource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.IdValidator;

public final class PackageSourceEntry
{
  private final String projectId;

  private final String projectUrl;

  private final String title;

  private final String image;

  private final String imageSource;

  /**
   * Checks run in a fixed order: IdValidator.requireValidId on the id, then a non-empty title,
   * then the URL prefix. The prefix test is case-sensitive, so a URL starting "https:" passes
   * while one starting "HTTPS:" or "ftp:" throws IllegalStateException. A null title throws
   * NullPointerException from equals. image and imageSource are never checked and may be empty.
   */
  public PackageSourceEntry(String projectId, String projectUrl, String title, String image, String imageSource)
  {
    super();
    this.projectId = projectId;
    this.projectUrl = projectUrl;
    this.title = title;
    this.image = image;
    this.imageSource = imageSource;
    IdValidator.INSTANCE.requireValidId(projectId);
    if (!title.equals(""))
    {
      if (StringsKt.startsWith(projectUrl, "http:", false) || StringsKt.startsWith(projectUrl, "https:", false))
      {
        return;
      }
      throw new IllegalStateException();
    }
    throw new IllegalStateException();
  }

  public final String getImage()
  {
    return image;
  }

  public final String getImageSource()
  {
    return imageSource;
  }

  public final String getProjectId()
  {
    return projectId;
  }

  public final String getProjectUrl()
  {
    return projectUrl;
  }

  public final String getTitle()
  {
    return title;
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof PackageSourceEntry))
    {
      return false;
    }
    PackageSourceEntry packageSourceEntry = (PackageSourceEntry) obj;
    if (!Intrinsics.areEqual(projectId, packageSourceEntry.projectId))
    {
      return false;
    }
    if (!Intrinsics.areEqual(projectUrl, packageSourceEntry.projectUrl))
    {
      return false;
    }
    if (!Intrinsics.areEqual(title, packageSourceEntry.title))
    {
      return false;
    }
    if (!Intrinsics.areEqual(image, packageSourceEntry.image))
    {
      return false;
    }
    if (!Intrinsics.areEqual(imageSource, packageSourceEntry.imageSource))
    {
      return false;
    }
    return true;
  }

  public int hashCode()
  {
    int result = projectId.hashCode();
    // Folds the five field hashes with multiplier 31 in declaration order. Unlike equals, which
    // compares through the null-aware areEqual, this throws NullPointerException if any field is
    // null.
    result = ((result * 31 + projectUrl.hashCode()) * 31 + title.hashCode()) * 31 + image.hashCode();
    return result * 31 + imageSource.hashCode();
  }

  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("PackageSourceEntry(projectId=");
    stringBuilder.append(projectId);
    stringBuilder.append(", projectUrl=");
    stringBuilder.append(projectUrl);
    stringBuilder.append(", title=");
    stringBuilder.append(title);
    stringBuilder.append(", image=");
    stringBuilder.append(image);
    stringBuilder.append(", imageSource=");
    stringBuilder.append(imageSource);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
}
