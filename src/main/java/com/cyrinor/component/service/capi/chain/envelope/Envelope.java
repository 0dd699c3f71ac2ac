package com.cyrinor.component.service.capi.chain.envelope;

/**
 * Carries the question of one service operation to its executor and the answer back.
 *
 * @param <Q> the type of the question
 * @param <A> the type of the answer
 */
public class Envelope<Q, A>
{
    private final Q question;

    private A answer;

    private boolean answered;

    /**
     * @param question the question of the operation
     */
    public Envelope(Q question)
    {
        this.question = question;
    }

    /**
     * @return the question
     */
    public Q getQuestion()
    {
        return question;
    }

    /**
     * Hands the answer to this envelope.
     *
     * @param answer the answer
     */
    public void receive(A answer)
    {
        this.answer = answer;
        this.answered = true;
    }

    /**
     * @return the answer, <code>null</code> if none was received
     */
    public A getAnswer()
    {
        return answer;
    }

    /**
     * @return <code>true</code> once an answer was received
     */
    public boolean isAnswered()
    {
        return answered;
    }
}
