/*
 * Runs a grid-filling puzzle: each level string lists pieces by index and offset, and their blocks
 * mark the open cells of a central grid that the player fills by dragging pieces out of side and
 * bottom trays. The constructor parses the JSON level file, lays out four rectangles around the
 * screen centre, builds one unit rectangle per cell, copies the piece templates, draws five levels
 * and starts round 1. initRound resets the cell maps, opens the solution cells, places pieces in
 * the trays and hands everything to the GameScreen. Touch handlers on pointer 0 select, drag and
 * drop a piece, and calculateAvailableBlocks must run before calculateValidMove so other placed
 * pieces count as occupied. A touch-up that leaves every piece on the grid passes the round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.gamescreen.PieceGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.GridSizeGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.LevelFileGO;

import java.util.Comparator;

public class GameScreenManager extends MinigameScreenManager {

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    public Rectangle mainGrid;
    public Rectangle leftGrid;
    public Rectangle rightGrid;
    public Rectangle bottomGrid;
    /**
     * gridObstacles is true for a blocked cell and false only for a cell covered by the level's
     * solution; gridAvailable is false for a cell already filled by a placed piece; both are
     * indexed [x][y] from the main grid's origin.
     */
    private boolean[][] gridObstacles, gridAvailable;
    /**
     * One 1×1 rectangle per cell, used to match block positions to cells by coordinate.
     */
    private Rectangle[][] gridRects;
    public PieceGO selectedPiece;
    /**
     * hasShadow means every block of the dragged piece lies over some cell; validMove means each
     * of those cells is also open and free.
     */
    public boolean hasShadow, validMove;
    public Rectangle shadowRect;

    /**
     * piecesList holds the templates indexed by the first field of a level entry; pieces holds
     * only the ones used in the current round.
     */
    private Array<PieceGO> piecesList;
    private Array<PieceGO> pieces;
    /**
     * One level string per round, read at index round - 1.
     */
    private Array<String> randomLevels;
    private Array<PieceGO> leftPieces, rightPieces, bottomPieces;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int difficulty, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, hasTimer, difficulty, maxRounds, time, gameParams);
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        // Difficulty is 1-based, so difficulty 1 reads element 0.
        diff = levelFileGO.getDifficulties().get(difficulty - 1);

        GridSizeGO gridSize = levelFileGO.getGridSizes().get(diff.getGridSize());
        mainGrid = new Rectangle(0, 0, gridSize.getCenterSize().x, gridSize.getCenterSize().y);
        // Rounding puts the grid on whole units, so cell rectangles sit at integer coordinates,
        // which the rounding done on drop and in calculateValidMove relies on; for example a
        // screen 20 wide and a grid 8 wide gives x = 10 - 4 = 6.
        mainGrid.setPosition(Math.round(screen.screenWidth * 0.5f - mainGrid.getWidth() * 0.5f), Math.round(screen.screenHeight * 0.5f - mainGrid.getHeight() * 0.5f));

        leftGrid = new Rectangle(0, 0, gridSize.getSideSize().x, gridSize.getSideSize().y);
        // Side trays sit one unit away from the main grid on each side, with the same bottom edge.
        leftGrid.setPosition(mainGrid.x - leftGrid.width - 1, mainGrid.y);
        rightGrid = new Rectangle(0, 0, gridSize.getSideSize().x, gridSize.getSideSize().y);
        rightGrid.setPosition(mainGrid.x + mainGrid.width + 1, mainGrid.y);

        bottomGrid = new Rectangle(0, 0, gridSize.getBottomSize().x, gridSize.getBottomSize().y);
        bottomGrid.setPosition(Math.round(screen.screenWidth * 0.5f - bottomGrid.getWidth() * 0.5f), mainGrid.y - bottomGrid.height - 1);

        // Sized from the rounded centre size, so an 8×6 grid gives 8 columns of 6 cells each.
        gridObstacles = new boolean[Math.round(gridSize.getCenterSize().x)][Math.round(gridSize.getCenterSize().y)];
        gridAvailable = new boolean[Math.round(gridSize.getCenterSize().x)][Math.round(gridSize.getCenterSize().y)];
        gridRects = new Rectangle[Math.round(gridSize.getCenterSize().x)][Math.round(gridSize.getCenterSize().y)];
        shadowRect = new Rectangle();

        for (int i = 0; i < gridRects.length; i++) {
            for (int j = 0; j < gridRects[i].length; j++) {
                gridRects[i][j] = new Rectangle(mainGrid.x + i, mainGrid.y + j, 1, 1);
            }
        }

        piecesList = new Array<PieceGO>();
        pieces = new Array<PieceGO>();
        randomLevels = new Array<String>();
        leftPieces = new Array<PieceGO>();
        rightPieces = new Array<PieceGO>();
        bottomPieces = new Array<PieceGO>();

        // The level-file PieceGO needs its full name because the game-screen PieceGO of the same
        // simple name is imported.
        for(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.levelfile.PieceGO pPiece: levelFileGO.getPieces()){
            piecesList.add(new PieceGO(pPiece.getBlocks(), pPiece.getWidth(), pPiece.getHeight(), pPiece.getTextureRegion()));
        }

        // Draws five levels, redrawing while a pick is already taken; the identity check works
        // because every pick is an element of the same array.
        for(int i = 0; i < 5; i++){
            String level = diff.getLevels().random();
            while(randomLevels.contains(level, true)){
                level = diff.getLevels().random();
            }
            randomLevels.add(level);
        }

        ((GameScreen) screen).createDoor(mainGrid);

        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        selectedPiece = null;
        pieces.clear();

        leftPieces.clear();
        rightPieces.clear();
        bottomPieces.clear();

        // Entries are separated by ";" and each is "index,x,y".
        String str = randomLevels.get(round - 1);
        System.out.println("#####init round: " + str);
        String[] splitPiece = str.split(";");
        // Every cell starts blocked; only cells covered by this round's pieces are reopened below.
        for(int i = 0; i < gridObstacles.length; i++){
            for(int j = 0; j < gridObstacles[i].length; j++){
                gridObstacles[i][j] = true;
            }
        }
        for(int i = 0; i < gridAvailable.length; i++){
            for(int j = 0; j < gridAvailable[i].length; j++){
                gridAvailable[i][j] = true;
            }
        }

        // Each block of a piece at offset (px, py) opens one cell; for example entry "2,1,0" with
        // a block at (0,1) opens cell (1,1). Coordinates outside the grid throw
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < splitPiece.length; i++){
            String strPiece = splitPiece[i];

            PieceGO piece = piecesList.get(Integer.valueOf(strPiece.split(",")[0]));
            int px = Integer.valueOf(strPiece.split(",")[1]);
            int py = Integer.valueOf(strPiece.split(",")[2]);
            pieces.add(piece);

            // The first piece narrow enough for a side tray goes left, the second goes right, and
            // all others go to the bottom tray with the wide ones.
            if(piece.getWidth() <= leftGrid.width){
                if(leftPieces.size == 0){
                    leftPieces.add(piece);
                }else if(rightPieces.size == 0){
                    rightPieces.add(piece);
                }else{
                    bottomPieces.add(piece);
                }
            }else{
                bottomPieces.add(piece);
            }

            for(Vector2 block: piece.getBlockPositions()){
                int x = Math.round(px + block.x);
                int y = Math.round(py + block.y);
                gridObstacles[x][y] = false;
            }
        }

        // A side-tray piece is centred in its tray and rounded to whole units.
        if(leftPieces.size > 0){
            PieceGO piece = leftPieces.get(0);
            piece.setPosition(Math.round(leftGrid.x + leftGrid.width * 0.5f - piece.getWidth() * 0.5f), Math.round(leftGrid.y + leftGrid.height * 0.5f - piece.getHeight() * 0.5f));
        }
        if(rightPieces.size > 0){
            PieceGO piece = rightPieces.get(0);
            piece.setPosition(Math.round(rightGrid.x + rightGrid.width * 0.5f - piece.getWidth() * 0.5f), Math.round(rightGrid.y + rightGrid.height * 0.5f - piece.getHeight() * 0.5f));
        }
        // Bottom pieces are laid out in ascending height order.
        bottomPieces.sort(pieceHeightComparator);
        // Up to three pieces share the tray in equal slots, each centred in its slot; with a tray
        // 12 wide and three pieces, slot width is 4, so a piece 2 wide in slot 1 sits at tray x +
        // 4 + 2 - 1 = +5.
        if(bottomPieces.size <= 3){
            for(int i = 0; i < bottomPieces.size; i++){
                float width = bottomGrid.width / bottomPieces.size;
                PieceGO piece = bottomPieces.get(i);
                piece.setPosition(Math.round(bottomGrid.x + i * width + width * 0.5f - piece.getWidth() * 0.5f), Math.round(bottomGrid.y + bottomGrid.height * 0.5f - piece.getHeight() * 0.5f));
            }
        }else{
            // With more than three pieces they are packed left to right, and a row holds at most
            // 12 units of width.
            int totalWidth = 0;
            for(PieceGO piece: bottomPieces){
                totalWidth += piece.getWidth();
            }
            if(totalWidth <= 12){
                int currentWidth = 0;
                for(PieceGO piece: bottomPieces){
                    piece.setPosition(bottomGrid.x + currentWidth, Math.round(bottomGrid.y + bottomGrid.height * 0.5f - piece.getHeight() * 0.5f));
                    currentWidth += piece.getWidth();
                }
            }else{
                // pieces that don't fit in the top row wrap to a second row
                int currentWidth = 0;
                boolean isSecondLevel = false;
                for(PieceGO piece: bottomPieces){
                    if(piece.getWidth() + currentWidth > 12){
                        currentWidth = 0;
                        isSecondLevel = true;
                    }
                    // Pieces in the first row are aligned to the tray's top edge; once wrapping
                    // starts, the rest sit on its bottom edge.
                    piece.setPosition(bottomGrid.x + currentWidth, bottomGrid.y + (isSecondLevel? 0: bottomGrid.getHeight() - piece.getHeight()));
                    currentWidth += piece.getWidth();
                }
            }
        }
        // The tray position becomes the return point for a drop that is not valid, and every piece
        // starts off the grid.
        for(PieceGO piece: pieces){
            piece.setInitPosition(piece.getPosition().x, piece.getPosition().y);
            piece.setOnGrid(false);
        }

        hasShadow = false;
        ((GameScreen) screen).initRound(pieces, gridObstacles, gridRects, bottomGrid);
    }

    @Override
    public boolean touchDown (float x, float y, int pointer, int button) {
        // Only the first pointer moves pieces; other pointers still reach the superclass.
        if(pointer == 0){
            if(state == state_playing){
                selectedPiece = null;
                // Hit testing uses each piece's bounding box with inclusive edges, so the first
                // piece in list order wins, and a touch on an empty part of an irregular piece's
                // box still selects it.
                for(PieceGO piece: pieces){
                    if(piece.getPosition().x <= x && piece.getPosition().x + piece.getWidth() >= x){
                        if(piece.getPosition().y <= y && piece.getPosition().y + piece.getHeight() >= y){
                            selectedPiece = piece;
                            break;
                        }
                    }
                }
                if(selectedPiece != null){
                    // The piece is centred horizontally on the finger, with its bottom edge at the
                    // finger's y.
                    selectedPiece.setPosition(x - selectedPiece.getWidth() * 0.5f, y);
                    // Lifting the piece off the grid lets calculateAvailableBlocks free the cells
                    // it held before validity is checked.
                    selectedPiece.setOnGrid(false);
                    calculateAvailableBlocks();
                    calculateValidMove();
                }
            }
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp (float x, float y, int pointer, int button) {
        if(pointer == 0){
            if(state == state_playing && selectedPiece != null){
                hasShadow = false;
                if(validMove){
                    // A valid drop snaps the piece to whole units, then marks as filled each cell
                    // whose rectangle matches a block within 0.01.
                    selectedPiece.setPosition(Math.round(selectedPiece.getPosition().x), Math.round(selectedPiece.getPosition().y));
                    selectedPiece.setOnGrid(true);
                    for(Rectangle block: selectedPiece.getBlocks()){
                        for(int i = 0; i < gridRects.length; i++){
                            for(int j = 0; j < gridRects[i].length; j++){
                                Rectangle gridRect = gridRects[i][j];
                                if(Math.abs(gridRect.x - block.x) <= 0.01f && Math.abs(gridRect.y - block.y) <= 0.01f){
                                    gridAvailable[i][j] = false;
                                }
                            }
                        }
                    }
                }else{
                    // A drop that is not valid returns the piece to its tray position.
                    selectedPiece.setPosition(selectedPiece.getInitPosition().x, selectedPiece.getInitPosition().y);
                    selectedPiece.setOnGrid(false);
                }
                state = state_playing;
                selectedPiece = null;
            }
        }
        // The round passes only when every piece of the round is on the grid, and only while it is
        // being played, so a tap during the result does not pass it again.
        boolean allPiecesOnGrid = true;
        for(PieceGO piecesGO: pieces){
            if(piecesGO.isOnGrid() == false){
                allPiecesOnGrid = false;
                break;
            }
        }
        if(state == state_playing && allPiecesOnGrid){
            roundPassed();
        }
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged (float x, float y, int pointer) {
        if(pointer == 0){
            if(state == state_playing){
                if(selectedPiece != null) {
                    // Dragging keeps the same anchor as touchDown and rechecks validity on every
                    // move, so the shadow follows the finger.
                    selectedPiece.setPosition(x - selectedPiece.getWidth() * 0.5f, y);
                    calculateValidMove();
                }
            }
        }
        return super.touchDragged(x, y, pointer);
    }

    /**
     * Rounds each block to the nearest unit and counts how many land on a cell and how many land
     * on an open, free cell; with 3 blocks of which 2 are over the grid, the contained count is 2,
     * so there is no shadow and no valid move.
     */
    private void calculateValidMove(){
        if(selectedPiece != null){
            shadowRect.setSize(selectedPiece.getWidth(), selectedPiece.getHeight());
            // The shadow is the piece's bounds snapped to whole units, the spot a valid drop would
            // take.
            shadowRect.setPosition(Math.round(selectedPiece.getPosition().x), Math.round(selectedPiece.getPosition().y));
            Array<Rectangle> blocks = selectedPiece.getBlocks();
            int pieceContainedCount = 0;
            int validMoveCount = 0;
            for(int i = 0; i < blocks.size; i++){
                Rectangle block = blocks.get(i);
                for(int j = 0; j < gridRects.length; j++){
                    for(int k = 0; k < gridRects[j].length; k++){
                        Rectangle rect = gridRects[j][k];
                        float bx = Math.round(block.x);
                        float by = Math.round(block.y);
                        if(Math.abs(rect.x - bx) <= 0.01f && Math.abs(rect.y - by) <= 0.01f){
                            pieceContainedCount++;
                            if(gridObstacles[j][k] == false && gridAvailable[j][k]){
                                validMoveCount++;
                            }
                        }
                    }
                }
            }

            if(pieceContainedCount == blocks.size){
                hasShadow = true;
            }else{
                hasShadow = false;
            }

            if(validMoveCount == blocks.size){
                validMove = true;
            }else{
                validMove = false;
            }
        }
    }

    /**
     * Orders pieces by ascending height, with equal heights comparing as 0.
     */
    private Comparator<PieceGO> pieceHeightComparator = new Comparator<PieceGO>() {
        @Override
        public int compare(PieceGO o1, PieceGO o2) {
            if(o1.getHeight() > o2.getHeight()){
                return 1;
            }else if(o1.getHeight() < o2.getHeight()){
                return -1;
            }else{
                return 0;
            }
        }
    };

    /**
     * Rebuilds gridAvailable from scratch using every placed piece except the selected one, so the
     * piece being moved frees its own cells. Block positions are compared unrounded, which matches
     * because placed pieces were snapped when dropped.
     */
    private void calculateAvailableBlocks(){
        for(int i = 0; i < gridAvailable.length; i++){
            for(int j = 0; j < gridAvailable[i].length; j++){
                gridAvailable[i][j] = true;
            }
        }
        for(PieceGO piece: pieces){
            if(piece != selectedPiece){
                if(piece.isOnGrid()){
                    Array<Rectangle> blocks = piece.getBlocks();
                    for(int i = 0; i < gridRects.length; i++){
                        for(int j = 0; j < gridRects[i].length; j++){
                            Rectangle rect = gridRects[i][j];
                            for(int k = 0; k < blocks.size; k++){
                                Rectangle block = blocks.get(k);
                                if(Math.abs(rect.x - block.x) <= 0.01f && Math.abs(rect.y - block.y) <= 0.01f) {
                                    gridAvailable[i][j] = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
