/*
 * Outcome of one refreshAll run: the source URLs that failed and every URL processed. As
 * refreshAll builds it, failed URLs appear in processing order and are a subset of the processed
 * ones.
 */
package app.packagesource;

import java.util.List;

public final class RefreshResult
{
  private final List failedUrls;

  private final List processedUrls;

  public RefreshResult(List failedUrls, List processedUrls)
  {
    super();
    this.failedUrls = failedUrls;
    this.processedUrls = processedUrls;
  }

  public final List getFailedUrls()
  {
    return failedUrls;
  }

  public final List getProcessedUrls()
  {
    return processedUrls;
  }
}
