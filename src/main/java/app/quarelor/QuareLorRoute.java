/*
 * Holds the loaded project together with its page stack and spec; navigation replaces the stack
 * through withStack while the project and spec stay shared. getReachableResultCount walks the
 * answers from the current question to count the results that can still be reached.
 */
package app.quarelor;

import java.util.HashSet;
import java.util.Set;

import project.Answer;
import project.Project;
import project.Question;

/**
 * The route of a loaded project: the project, the page stack and the spec it was loaded with.
 * Immutable; withStack gives a copy with another stack.
 */
public final class QuareLorRoute extends ProjectRoute {
    private final Project project;
    private final Stack stack;
    private final LoadedProjectSpec spec;

    public QuareLorRoute(Project project, Stack stack, LoadedProjectSpec spec) {
        this.project = project;
        this.stack = stack;
        this.spec = spec;
    }

    public final Project getProject() {
        return project;
    }

    public final Stack getStack() {
        return stack;
    }

    public final LoadedProjectSpec getSpec() {
        return spec;
    }

    /**
     * The project and spec are passed by reference to the copy, not duplicated.
     */
    public final QuareLorRoute withStack(Stack newStack) {
        return new QuareLorRoute(project, newStack, spec);
    }

    /**
     * The number of distinct results still reachable from the current question; 0 on a result page.
     */
    public final int getReachableResultCount() {
        // A set, so a result reached by several paths counts once.
        Set<String> results = new HashSet<>();
        if (stack.getCurrentElement() instanceof QuestionStackEntry) {
            collectResults(((QuestionStackEntry) stack.getCurrentElement()).getQuestionId(), results);
        }
        return results.size();
    }

    // Project rejects cycles, so the walk ends.
    private void collectResults(String questionId, Set<String> results) {
        // An id absent from the project stops that branch.
        Question question = project.getQuestions().get(questionId);
        if (question == null) {
            return;
        }
        for (Answer answer : question.getAnswers()) {
            // An answer with a result is not followed further. Example: q1 answers to r1 and to
            // q2, and q2 answers to r1 and r2, giving a count of 2.
            if (answer.getResultId() != null) {
                results.add(answer.getResultId());
            } else if (answer.getNextQuestionId() != null) {
                collectResults(answer.getNextQuestionId(), results);
            }
        }
    }
}
