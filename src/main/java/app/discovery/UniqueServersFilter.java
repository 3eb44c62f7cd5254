/*
 * Mapping function used by Transformations.map that removes every content entry whose project id
 * already appeared earlier in the list.
 */
package app.discovery;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps only the first content of each project.
 */
final class UniqueServersFilter extends Lambda implements Function1 {
  
  public static final UniqueServersFilter INSTANCE = new UniqueServersFilter();

  UniqueServersFilter() {
    super(1);
  }

  public final List filterUnique(List source) {
    java.util.HashSet uniqueProjects = new java.util.HashSet();
    java.util.ArrayList outputList = new java.util.ArrayList();
    java.util.Iterator iterator = source.iterator();

    while(iterator.hasNext()) {
      Object element = iterator.next();
        // HashSet.add returns false for a repeated id, so project ids [a, b, a] yield the first a
        // and then b, with input order kept.
        if (uniqueProjects.add(((DiscoveredContent) element).getProjectId())) {
        outputList.add(element);
      }
    }

    return java.util.Collections.unmodifiableList(outputList);
  }

  @Override
  public Object invoke(Object source) {
    return filterUnique((List) source);
  }
}
