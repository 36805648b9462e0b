/*
 * Holds the authentication repository given at construction in a public final field and defines no
 * other behavior.
 */
package app.auth.usecase;

import repository.AuthenticationRepository;

public final class DeleteAccountUseCase {
    public final AuthenticationRepository authenticationRepository;

    public DeleteAccountUseCase(AuthenticationRepository authenticationRepository) {
        this.authenticationRepository = authenticationRepository;
    }
}
